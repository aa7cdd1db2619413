// Replacement for the outside share library: shares text or a picture through the system's
// send intents; the picture is handed over as a JPEG file on the device's external storage.
package com.baiwang.lib.share;

import java.io.File;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.baiwang.lib.io.BitmapIoCache;

public class ShareOtherApp {

	private static final String INSTAGRAM_PACKAGE = "com.instagram.android";

	/** Shares the text through a chooser; a null packageName lets the user pick any app. */
	public static void toOtherApp(Activity activity, String packageName, String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.setPackage(packageName);
		activity.startActivity(Intent.createChooser(intent, title));
	}

	/** Shares the text together with the picture through a chooser. */
	public static void toOtherApp(Activity activity, String packageName, String title, String text,
			Bitmap bitmap) {
		Uri uri = pictureUri(bitmap);
		if (uri == null)
			return;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.setPackage(packageName);
		activity.startActivity(Intent.createChooser(intent, title));
	}

	public static boolean isInstagramInstall(Context context) {
		try {
			context.getPackageManager().getPackageInfo(INSTAGRAM_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Sends the picture to Instagram; the mode argument is not used here. */
	public static void toInstagram(Activity activity, Bitmap bitmap, int mode) {
		Uri uri = pictureUri(bitmap);
		if (uri == null)
			return;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.setPackage(INSTAGRAM_PACKAGE);
		activity.startActivity(intent);
	}

	/** Writes the picture to the shared cache folder and returns its file uri, or null. */
	private static Uri pictureUri(Bitmap bitmap) {
		String path = BitmapIoCache.putJPG("share.jpg", bitmap);
		return path == null ? null : Uri.fromFile(new File(path));
	}
}
