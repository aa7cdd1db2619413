package com.bw.facepro.view;

import static com.bw.facepro.TestPictures.FACE_01;
import static com.bw.facepro.TestPictures.FACE_01_EDGE;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bw.facepro.R;
import com.bw.facepro.TestPictures;
import com.bw.facepro.activity.FaceMaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** FaceMaskView's modes 1..12: where the face shows and where the photo does. */
@RunWith(RobolectricTestRunner.class)
public class FaceMaskViewTest {
	static final int PHOTO = Color.BLUE;

	/**
	 * Points: left eye corner and right eye corner inside the mask, the mouth circle inside the mask,
	 * a corner outside the mask and the oval of modes 11 and 12, and the top above the mask inside that oval.
	 */
	static final int[][] POINTS = { { 200, 150 }, { 520, 150 }, { 360, 600 }, { 30, 700 }, { 300, 20 } };
	static final int[] FACE = { FACE_01, FACE_01, FACE_01, FACE_01_EDGE, FACE_01_EDGE };

	/** F face, P photo, M the face at 215 of 255 over the photo, per point, for modes 1..12. */
	static final String[] SHOWN = { "FFPPP", "PPFPP", "FPFPP", "PFFPP", "FFFPP", "PPFFF", "FFPFF", "PFPFF",
			"FPPFF", "PPPFF", "MMMPM", "PPPFP" };

	/** The nearest of the face, the photo and their mix; '?' when none is near. */
	static char seen(int pixel, int face) {
		int mix = Color.rgb((Color.red(face) * 215 + Color.red(PHOTO) * 40) / 255,
				(Color.green(face) * 215 + Color.green(PHOTO) * 40) / 255,
				(Color.blue(face) * 215 + Color.blue(PHOTO) * 40) / 255);
		int[] colors = { face, PHOTO, mix };
		for (int i = 0; i < 3; i++) {
			int d = 0;
			for (int shift = 0; shift <= 16; shift += 8)
				d = Math.max(d, Math.abs((colors[i] >> shift & 0xFF) - (pixel >> shift & 0xFF)));
			if (d <= 12)
				return "FPM".charAt(i);
		}
		return '?';
	}

	@Test
	public void eachModeShowsTheFaceInItsOwnRegions() {
		TestPictures.putCropResult(PHOTO);
		FaceMaskView view = (FaceMaskView) TestPictures.startEditor(FaceMaskActivity.class).findViewById(R.id.size);
		for (int mode = 1; mode <= 12; mode++) {
			view.setMode(mode);
			Bitmap result = view.getResultBitmap();
			StringBuilder shown = new StringBuilder();
			for (int i = 0; i < POINTS.length; i++)
				shown.append(seen(result.getPixel(POINTS[i][0], POINTS[i][1]), FACE[i]));
			assertEquals("mode " + mode, SHOWN[mode - 1], shown.toString());
		}
	}
}
