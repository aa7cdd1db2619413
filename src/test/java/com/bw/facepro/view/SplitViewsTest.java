package com.bw.facepro.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The split views' strips: n strips of 720/n along the split, each four times that long (720 for
 * 3) and centred on white, cut from the count's rectangle of the picture, the default face's
 * alpha stepping by 255/(n-1) from the photo in the first strip.
 */
@RunWith(RobolectricTestRunner.class)
public class SplitViewsTest {
	static final int FACE_01_RED = 241;

	@Test
	public void faceSplitStripsStandSideBySideWithTheirFades() {
		FaceSplitView view = new FaceSplitView(RuntimeEnvironment.getApplication(), null);
		view.setPictureImageBitmap(positionPhoto());
		for (int n = 3; n <= 6; n++) {
			view.setSplitCount(n);
			checkStrips(view.getResultBitmap(720), n, false, n == 3 ? 68 : 0, n == 3 ? 650 : 720);
		}
	}

	@Test
	public void eyesSplitRowsStandOneUnderAnotherWithTheirFades() {
		EyesSplitView view = new EyesSplitView(RuntimeEnvironment.getApplication(), null);
		view.setPictureImageBitmap(positionPhoto());
		for (int n = 3; n <= 6; n++) {
			view.setSplitCount(n);
			checkStrips(view.getResultBitmap(720), n, true, n == 3 ? 68 : 0, n == 3 ? 651 : 720);
		}
	}

	/** A photo without red whose green tells the column and whose blue tells the row. */
	private static Bitmap positionPhoto() {
		int[] pixels = new int[720 * 720];
		for (int y = 0; y < 720; y++)
			for (int x = 0; x < 720; x++)
				pixels[y * 720 + x] = Color.rgb(0, x * 255 / 719, y * 255 / 719);
		return Bitmap.createBitmap(pixels, 720, 720, Bitmap.Config.ARGB_8888);
	}

	/** Reads the result at a point given along the strips' order and across them. */
	private static int pixel(Bitmap result, boolean rows, int along, int across) {
		return rows ? result.getPixel(across, along) : result.getPixel(along, across);
	}

	/** The photo's coordinate across the strips that the result shows at this pixel. */
	private static int photoAcross(int pixel, boolean rows) {
		return (rows ? Color.green(pixel) : Color.blue(pixel)) * 719 / 255;
	}

	private static void checkStrips(Bitmap result, int n, boolean rows, int cutStart, int cutEnd) {
		int size = 720 / n;
		int length = n == 3 ? 720 : size * 4;
		int start = (720 - length) / 2;
		for (int i = 0; i < n; i++) {
			int red = FACE_01_RED * (255 / (n - 1) * i) / 255;
			for (int along : new int[] { i * size + 10, i * size + size / 2, (i + 1) * size - 11 })
				assertEquals(n + " strips, strip " + i + " at " + along, red,
						Color.red(pixel(result, rows, along, 360)), 2);
		}
		// the first strip, the photo alone, spans the cut of the photo from end to end
		assertEquals(n + " strips, start", cutStart, photoAcross(pixel(result, rows, size / 2, start), rows), 6);
		assertEquals(n + " strips, end", cutEnd - 1, photoAcross(pixel(result, rows, size / 2, start + length - 1), rows), 6);
		if (start > 0) {
			assertEquals(Color.WHITE, pixel(result, rows, size / 2, start - 1));
			assertEquals(Color.WHITE, pixel(result, rows, size / 2, start + length));
		}
	}
}
