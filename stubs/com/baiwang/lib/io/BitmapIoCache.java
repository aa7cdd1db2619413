// Replacement for the outside io library: keeps bitmaps as files under a key in one cache folder
// on the device's external storage.
package com.baiwang.lib.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

public class BitmapIoCache {

	private static final String FOLDER = ".bitmap_io_cache";

	/** The cache folder, looked up on each call and created when missing. */
	private static File cacheDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), FOLDER);
		dir.mkdirs();
		return dir;
	}

	public static String putJPG(String key, Bitmap bitmap) {
		return put(key, bitmap, Bitmap.CompressFormat.JPEG);
	}

	public static String putPNG(String key, Bitmap bitmap) {
		return put(key, bitmap, Bitmap.CompressFormat.PNG);
	}

	/** Writes the bitmap under the key and returns the file's path, or null when it fails. */
	private static String put(String key, Bitmap bitmap, Bitmap.CompressFormat format) {
		if (bitmap == null || bitmap.isRecycled())
			return null;
		File file = new File(cacheDir(), key);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(format, 100, out))
				return null;
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** Decodes the bitmap kept under the key, or returns null when there is none. */
	public static Bitmap getBitmap(String key) {
		File file = new File(cacheDir(), key);
		if (!file.exists())
			return null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static void remove(String key) {
		new File(cacheDir(), key).delete();
	}
}
