// Replacement for the outside bitmap library: runs BitmapCrop.CropItemImage in the background
// and hands the bitmap (null on failure) to the listener on the main thread.
package com.baiwang.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

public class AsyncBitmapCrop extends AsyncTask<Void, Void, Bitmap> {

	public interface OnBitmapCropListener {
		public void onBitmapCropFinish(Bitmap bitmap);
	}

	private final Context context;
	private final Uri uri;
	private final int maxSize;
	private final OnBitmapCropListener listener;

	private AsyncBitmapCrop(Context context, Uri uri, int maxSize, OnBitmapCropListener listener) {
		this.context = context;
		this.uri = uri;
		this.maxSize = maxSize;
		this.listener = listener;
	}

	public static void asyncBitmapCrop(Context context, Uri uri, int maxSize,
			OnBitmapCropListener listener) {
		new AsyncBitmapCrop(context, uri, maxSize, listener).execute();
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		try {
			return BitmapCrop.CropItemImage(context, uri, maxSize);
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (listener != null)
			listener.onBitmapCropFinish(result);
	}
}
