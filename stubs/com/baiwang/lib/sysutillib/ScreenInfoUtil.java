// Replacement for the outside system-info library: screen sizes from the display metrics.
package com.baiwang.lib.sysutillib;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenInfoUtil {

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/** Screen width in pixels. */
	public static int screenWidth(Context context) {
		return metrics(context).widthPixels;
	}

	/** Screen height in pixels. */
	public static int screenHeight(Context context) {
		return metrics(context).heightPixels;
	}

	/** Screen height in dp. */
	public static int screenHeightDp(Context context) {
		DisplayMetrics dm = metrics(context);
		return (int) (dm.heightPixels / dm.density + 0.5f);
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * metrics(context).density + 0.5f);
	}
}
