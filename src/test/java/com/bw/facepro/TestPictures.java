package com.bw.facepro;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.baiwang.lib.io.BitmapIoCache;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;

/** Small input pictures for the tests, and the way the crop screen hands its result on. */
public class TestPictures {
	/** The colours of the placeholder faces face/01.jpg, the default (its oval and its edge), and face/n_02.jpg. */
	public static final int FACE_01 = Color.rgb(241, 157, 157);
	public static final int FACE_01_EDGE = Color.rgb(139, 49, 49);
	public static final int FACE_N_02 = Color.rgb(157, 181, 241);

	public static Bitmap solid(int width, int height, int color) {
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		return bmp;
	}

	/** Writes a 720x720 photo of one colour as the crop screen's result, face.jpg. */
	public static void putCropResult(int color) {
		BitmapIoCache.putJPG("face.jpg", solid(720, 720, color));
	}

	/** Runs what the main thread has queued for the given time, such as the editors' 200 ms load. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts an editor on the crop result and lets it load the picture. */
	public static <T extends Activity> T startEditor(Class<T> editor) {
		T activity = Robolectric.buildActivity(editor).setup().get();
		idle(300);
		return activity;
	}

	/** Asserts that two colours differ by at most 8 in each channel, as a JPEG round trip may shift them. */
	public static void assertNear(int expected, int actual) {
		for (int shift = 0; shift <= 16; shift += 8)
			assertTrue(String.format("expected #%06X, got #%06X", expected & 0xFFFFFF, actual & 0xFFFFFF),
					Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) <= 8);
	}

	/** Taps the open share bar's save and returns the newest picture written to Pictures/FacePro. */
	public static Bitmap saveFromShareBar(Activity editor) throws IOException {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		editor.findViewById(com.bw.facepro.R.id.view_save_roll).performClick();
		idle(0);
		File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"FacePro").listFiles();
		File newest = null;
		for (File f : saved != null ? saved : new File[0])
			if (newest == null || f.lastModified() >= newest.lastModified())
				newest = f;
		if (newest == null)
			return null;
		try (FileInputStream in = new FileInputStream(newest)) {
			return BitmapFactory.decodeStream(in);
		}
	}

	/** Answers the list screen that the editor started for a result with a choice, as the list does. */
	public static void answerList(Activity editor, Class<? extends Activity> list, String resName) {
		ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(list.getName(), request.intent.getComponent().getClassName());
		shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("resName", resName));
	}
}
