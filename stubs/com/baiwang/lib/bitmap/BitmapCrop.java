// Replacement for the outside bitmap library: decodes the picture behind a uri no larger than a
// given size.
package com.baiwang.lib.bitmap;

import java.io.IOException;
import java.io.InputStream;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public class BitmapCrop {

	/**
	 * Decodes the picture at uri so that its long edge is at most maxSize pixels. Returns null
	 * when it can't be read. An OutOfMemoryError passes to the caller.
	 */
	public static Bitmap CropItemImage(Context context, Uri uri, int maxSize) {
		ContentResolver resolver = context.getContentResolver();
		try {
			InputStream is = resolver.openInputStream(uri);
			BitmapFactory.Options opt = BitmapUtil.bitmapOptionFromStream(is);
			is.close();
			int longEdge = Math.max(opt.outWidth, opt.outHeight);
			if (longEdge <= 0 || maxSize <= 0)
				return null;

			// subsample by powers of two while the result stays at least maxSize
			int sample = 1;
			while (longEdge / (sample * 2) >= maxSize)
				sample *= 2;
			BitmapFactory.Options decode = new BitmapFactory.Options();
			decode.inSampleSize = sample;
			is = resolver.openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, decode);
			is.close();
			if (bitmap == null)
				return null;

			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			if (Math.max(w, h) <= maxSize)
				return bitmap;
			float scale = (float) maxSize / Math.max(w, h);
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
					Math.max(1, Math.round(h * scale)), true);
			if (scaled != bitmap)
				bitmap.recycle();
			return scaled;
		} catch (IOException e) {
			return null;
		}
	}
}
