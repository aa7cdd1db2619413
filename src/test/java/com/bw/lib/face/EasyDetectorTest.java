package com.bw.lib.face;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.FaceDetector;

import com.bw.facepro.TestPictures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/** EasyDetector's boxes around the faces that Android's face detector reports. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EasyDetectorTest.ShadowFaceDetectorWithFaces.class)
public class EasyDetectorTest {

	/** The native detector, here finding two faces: eye midpoint x, y and eye distance. */
	@Implements(FaceDetector.class)
	public static class ShadowFaceDetectorWithFaces {
		static final float[][] FACES = { { 200, 150, 30 }, { 60, 80, 10 } };
		static Bitmap.Config seen;

		@Implementation
		protected int fft_detect(Bitmap bitmap) {
			seen = bitmap.getConfig();
			return FACES.length;
		}

		@Implementation
		protected void fft_get_face(FaceDetector.Face face, int i) {
			ReflectionHelpers.setField(face, "mMidPointX", FACES[i][0]);
			ReflectionHelpers.setField(face, "mMidPointY", FACES[i][1]);
			ReflectionHelpers.setField(face, "mEyesDist", FACES[i][2]);
		}
	}

	@Test
	public void boxesAreFourEyeDistancesSquareAroundEachFace() {
		Bitmap photo = TestPictures.solid(400, 300, Color.GRAY);
		Rect[] boxes = EasyDetector.detector(photo, 3);
		assertArrayEquals(new Rect[] { new Rect(140, 90, 260, 210), new Rect(40, 60, 80, 100) }, boxes);
		// the detector is given an RGB_565 copy, the photo stays as it was
		assertEquals(Bitmap.Config.RGB_565, ShadowFaceDetectorWithFaces.seen);
		assertEquals(Bitmap.Config.ARGB_8888, photo.getConfig());
	}
}
