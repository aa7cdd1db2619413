/*
 * Saves a small green bitmap through AsyncBitmapIoCache, then checks the file's header and pixels
 * at the path the listener receives.
 */
package com.bw.facepro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.bw.facepro.TestPictures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileInputStream;

/** AsyncBitmapIoCache.executeAsyncTask: the picture saved as a PNG, its path handed to the listener. */
@RunWith(RobolectricTestRunner.class)
public class AsyncBitmapIoCacheTest {

	@Test
	public void savesThePictureAsAPngAndHandsItsPathToTheListener() throws Exception {
		// The task's background work runs inside the calling thread; only its posted result waits
		// for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Bitmap picture = TestPictures.solid(40, 30, Color.GREEN);
		picture.setPixel(0, 0, Color.TRANSPARENT); // kept by a PNG only
		String[] path = new String[1];
		AsyncBitmapIoCache.executeAsyncTask(picture, "async_test", p -> path[0] = p);
		assertNull(path[0]); // the listener hears on the main thread
		TestPictures.idle(0);

		// The first four bytes must be the start of the PNG file signature.
		byte[] head = new byte[4];
		try (FileInputStream in = new FileInputStream(path[0])) {
			in.read(head);
		}
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, head);
		try (FileInputStream in = new FileInputStream(path[0])) {
			// A full pixel comparison with the decoded file, including the transparent corner.
			assertTrue(picture.sameAs(BitmapFactory.decodeStream(in)));
		}
	}
}
