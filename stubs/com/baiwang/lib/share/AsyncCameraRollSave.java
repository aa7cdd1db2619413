// Replacement for the outside share library: saves a picture as a JPEG into a folder of the
// device's Pictures directory in the background, tells the media scanner and reports on the main
// thread.
package com.baiwang.lib.share;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;

public class AsyncCameraRollSave extends AsyncTask<Void, Void, Boolean> {

	public interface OnCameraRollSaveEventListener {
		public void onSaveFinish();

		public void onSaveFail();
	}

	private final Activity activity;
	private final String folder;
	private final Bitmap bitmap;
	private final OnCameraRollSaveEventListener listener;

	private AsyncCameraRollSave(Activity activity, String folder, Bitmap bitmap,
			OnCameraRollSaveEventListener listener) {
		this.activity = activity;
		this.folder = folder;
		this.bitmap = bitmap;
		this.listener = listener;
	}

	public static void executeAsyncTask(Activity activity, String folder, Bitmap bitmap,
			OnCameraRollSaveEventListener listener) {
		new AsyncCameraRollSave(activity, folder, bitmap, listener).execute();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		File dir = new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
		dir.mkdirs();
		File file = new File(dir, folder + "_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			boolean written;
			try {
				written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
			if (!written)
				return false;
			MediaScannerConnection.scanFile(activity, new String[] { file.getAbsolutePath() },
					new String[] { "image/jpeg" }, null);
			return true;
		} catch (Exception e) {
			// an IOException, or a bitmap recycled while it was being saved
			file.delete();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean saved) {
		if (listener == null)
			return;
		if (saved)
			listener.onSaveFinish();
		else
			listener.onSaveFail();
	}
}
