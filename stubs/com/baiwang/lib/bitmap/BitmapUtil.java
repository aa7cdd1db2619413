// Replacement for the outside bitmap library: decodes assets and resources, reads bounds and
// recycles bitmaps with the platform's BitmapFactory.
package com.baiwang.lib.bitmap;

import java.io.IOException;
import java.io.InputStream;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

	/** Decodes the asset at fileName, or returns null when it can't be read. */
	public static Bitmap getImageFromAssetsFile(Resources res, String fileName) {
		InputStream is = null;
		try {
			is = res.getAssets().open(fileName);
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static Bitmap getImageFromResourceFile(Resources res, int resId) {
		return BitmapFactory.decodeResource(res, resId);
	}

	/** Reads only the picture's bounds (outWidth, outHeight, outMimeType) from the stream. */
	public static BitmapFactory.Options bitmapOptionFromStream(InputStream is) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, opt);
		return opt;
	}

	/** Recycles the bitmap unless it is null or already recycled; the flag is not used here. */
	public static void ourBitmapRecycle(Bitmap bitmap, boolean gc) {
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}
}
