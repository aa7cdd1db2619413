// Replacement for the outside system-info library: tells whether a WebView can be opened.
package com.baiwang.lib.sysutillib;

import android.content.Context;
import android.content.pm.PackageManager;

public class SysInfoUtil {

	/** True where the device has no WebView. */
	public static boolean isWebViewMayNotOpen(Context context) {
		return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WEBVIEW);
	}
}
