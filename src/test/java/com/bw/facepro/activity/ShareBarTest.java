/*
 * Takes one gradient editor through the share bar's paths in order. It opens the bar, saves, sends
 * to one package before and after that package is installed, sends through a chooser, and closes
 * the bar with a tap outside. Saved and sent pictures are decoded and read at 360,150, where the
 * default face lies. The helper picture turns a sent Intent's stream Uri into a file path and
 * decodes it.
 */
package com.bw.facepro.activity;

import static com.bw.facepro.TestPictures.FACE_01;
import static com.bw.facepro.TestPictures.assertNear;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.bw.facepro.R;
import com.bw.facepro.TestPictures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;

/** The share bar of an editor: save to Pictures/FacePro, Instagram, other apps, a tap outside. */
@RunWith(RobolectricTestRunner.class)
public class ShareBarTest {

	@Test
	public void savesSharesToInstagramOrOthersAndClosesOnATapOutside() throws Exception {
		TestPictures.putCropResult(Color.BLUE);
		FaceGradientActivity editor = TestPictures.startEditor(FaceGradientActivity.class);
		editor.findViewById(R.id.ly_face_bottom_share).performClick();
		View bar = editor.findViewById(R.id.share_bar);
		assertEquals(View.VISIBLE, bar.getVisibility());

		Bitmap saved = TestPictures.saveFromShareBar(editor);
		assertNear(FACE_01, saved.getPixel(360, 150));
		// The toast text must match exactly.
		assertEquals("Photo Save Success", ShadowToast.getTextOfLatestToast());

		editor.findViewById(R.id.view_instagram).performClick();
		// Without the package installed, the button only toasts and starts no activity.
		assertEquals("Need Install Instagram!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(editor).getNextStartedActivity());
		PackageInfo instagram = new PackageInfo();
		instagram.packageName = "com.instagram.android";
		// Registering a PackageInfo with the shadow package manager lets the second tap start an
		// Intent aimed at that package.
		shadowOf(editor.getPackageManager()).installPackage(instagram);
		editor.findViewById(R.id.view_instagram).performClick();
		Intent sent = shadowOf(editor).getNextStartedActivity();
		assertEquals("com.instagram.android", sent.getPackage());
		assertNear(FACE_01, picture(sent).getPixel(360, 150));

		editor.findViewById(R.id.view_more).performClick();
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the SEND intent, and that intent's EXTRA_STREAM holds the picture.
		assertNear(FACE_01, picture((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPixel(360, 150));

		editor.findViewById(R.id.bg_mask).performClick();
		assertEquals(View.INVISIBLE, bar.getVisibility());
	}

	private static Bitmap picture(Intent send) throws Exception {
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The Uri's path is opened as a file path, so this reads only file Uris.
		// Try-with-resources closes the stream once decoding returns.
		try (FileInputStream in = new FileInputStream(stream.getPath())) {
			return BitmapFactory.decodeStream(in);
		}
	}
}
