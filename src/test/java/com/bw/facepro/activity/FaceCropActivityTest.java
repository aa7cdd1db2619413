/*
 * Opens FaceCropActivity on a 640x480 orange JPEG once for each mode. Each run checks the loaded
 * photo, the outline and tip that mode shows, the 720x720 face.jpg written on accept, and the
 * editor started next. For the face mode it also presses every edit bar item and reset. A second
 * test draws FaceCropView's crop from a photo twice the shown size and traces where each half
 * lands.
 */
package com.bw.facepro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baiwang.lib.io.BitmapIoCache;
import com.bw.facepro.R;
import com.bw.facepro.TestPictures;
import com.bw.facepro.view.FaceCropView;
import com.bw.lib.imagezoom.ImageViewTouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** The crop screen: the photo and its outline, the edit bar, and accept into the mode's editor. */
@RunWith(RobolectricTestRunner.class)
public class FaceCropActivityTest {

	private static final int ORANGE = Color.rgb(240, 140, 20);

	/**
	 * Decodes an asset picture, to compare with the outline the screen shows.
	 */
	private static Bitmap asset(String name) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
			return BitmapFactory.decodeStream(in);
		}
	}

	@Test
	public void photoLoadsWithItsOutlineTheBarMovesItAndAcceptOpensTheModesEditor() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			TestPictures.solid(640, 480, ORANGE).compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		// the crop screen reads the photo in an AsyncTask: run it at once, its result on idle
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		String[] modes = { "face", "eyesplit", "facesplit", "faceblend", "facemask" };
		Class<?>[] editors = { FaceGradientActivity.class, EyesSplitActivity.class,
				FaceSplitActivity.class, FaceBlendActivity.class, FaceMaskActivity.class };
		for (int i = 0; i < modes.length; i++) {
			// The screen takes the photo as a file Uri string in uri, and the editor to open in
			// mode.
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceCropActivity.class)
					.putExtra("uri", Uri.fromFile(file).toString()).putExtra("mode", modes[i]);
			FaceCropActivity crop = Robolectric.buildActivity(FaceCropActivity.class, intent).setup().get();
			TestPictures.idle(0);
			ImageViewTouch pic = crop.findViewById(R.id.img_pic);
			assertEquals(640, pic.getImageBitmap().getWidth());
			// Only eyesplit, at index 1, expects the eyes outline and tip; the other four modes
			// expect the face ones.
			boolean eyes = i == 1;
			assertTrue(asset(eyes ? "eyesmodel.png" : "facemodel.png")
					.sameAs(((ImageViewTouch) crop.findViewById(R.id.img_fg)).getImageBitmap()));
			assertEquals(crop.getString(eyes ? R.string.eyes_crop_tip : R.string.face_crop_tip),
					((TextView) crop.findViewById(R.id.tx_tip)).getText().toString());
			if (i == 0)
				editBarAndResetMoveThePicture(crop, pic);

			crop.findViewById(R.id.layout_accept).performClick();
			// Runs what accept queued on the main looper within 200 ms, before face.jpg and the
			// started editor are read.
			TestPictures.idle(200);
			Bitmap face = BitmapIoCache.getBitmap("face.jpg");
			assertEquals(720, face.getWidth());
			assertEquals(720, face.getHeight());
			TestPictures.assertNear(ORANGE, face.getPixel(360, 360));
			// The test expects black near the top edge of the square output, above the orange at
			// its centre.
			TestPictures.assertNear(Color.BLACK, face.getPixel(360, 20));
			Intent editor = shadowOf(crop).getNextStartedActivity();
			assertEquals(editors[i].getName(), editor.getComponent().getClassName());
		}
	}

	/** The bar's items are zoom, narrow, up, down, left, right, then four turns and two flips. */
	private void editBarAndResetMoveThePicture(Activity crop, ImageViewTouch pic) {
		ViewGroup bar = crop.findViewById(R.id.ImageLayout);
		assertEquals(12, bar.getChildCount());
		Matrix fitted = pic.getImageViewMatrix();
		RectF start = pic.getBitmapRect();
		bar.getChildAt(0).performClick();
		// Zoom widens the shown bitmap by 10/9, and narrow brings it back to the starting width
		// within 0.01.
		assertEquals(start.width() * 10 / 9, pic.getBitmapRect().width(), 0.01);
		bar.getChildAt(1).performClick();
		assertEquals(start.width(), pic.getBitmapRect().width(), 0.01);
		// Up, down, left and right each move the bitmap 10 px on one axis, with up and left
		// negative.
		float[] dx = { 0, 0, -10, 10 }, dy = { -10, 10, 0, 0 };
		for (int k = 0; k < 4; k++) {
			RectF before = pic.getBitmapRect();
			bar.getChildAt(2 + k).performClick();
			assertEquals(before.left + dx[k], pic.getBitmapRect().left, 0.01);
			assertEquals(before.top + dy[k], pic.getBitmapRect().top, 0.01);
		}
		for (int k = 6; k < 12; k++) {
			Matrix before = pic.getImageViewMatrix();
			bar.getChildAt(k).performClick();
			// Each turn or flip only has to change the matrix; the exact result isn't checked.
			assertFalse(before.equals(pic.getImageViewMatrix()));
		}
		crop.findViewById(R.id.resetlayout).performClick();
		// Reset must give back exactly the fitted matrix taken before any edit.
		assertEquals(fitted, pic.getImageViewMatrix());
	}

	@Test
	public void aRealPhotoAtTwiceTheShownSizeLandsWhereTheShownOneIs() {
		// a 300x400 view: the crop is its middle square, from y 50, drawn at half size
		FaceCropView view = new FaceCropView(RuntimeEnvironment.getApplication(), null);
		view.layout(0, 0, 300, 400);
		Bitmap shown = TestPictures.solid(100, 50, Color.RED);
		Canvas half = new Canvas(shown);
		// Clipping to x 50..100 makes the shown picture's right half blue and leaves its left half
		// red.
		half.clipRect(50, 0, 100, 50);
		half.drawColor(Color.BLUE);
		// Scaling without filtering keeps the red/blue edge sharp at x 100 of the 200x100 real
		// photo.
		Bitmap real = Bitmap.createScaledBitmap(shown, 200, 100, false);
		Matrix onView = new Matrix();
		onView.setScale(2, 2);
		onView.postTranslate(10, 30); // shown picture on the view: x 10 to 210, y 30 to 130

		Bitmap out = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		// Traced through the numbers: view x 10..210 halves to 5..105 on the output, and view y
		// 30..130, less the crop's top of 50, halves to −10..40.
		view.drawCropFromRealPhoto(real, 100, 50, onView, 150, 300, new Canvas(out));
		// on the output: x 5 to 105 (red to 55), y -10 to 40
		TestPictures.assertNear(Color.RED, out.getPixel(30, 20));
		TestPictures.assertNear(Color.BLUE, out.getPixel(80, 35));
		// y 45 is below the picture's bottom at 40, so that pixel stays fully transparent.
		assertEquals(0, out.getPixel(30, 45));
		// x 110 lies right of the picture's right edge at 105.
		assertEquals(0, out.getPixel(110, 20));
		// x 2 lies left of the picture's left edge at 5.
		assertEquals(0, out.getPixel(2, 20));
	}
}
