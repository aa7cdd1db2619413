// Stand-in for the outside ad library: shows no ad.
package com.baiwang.lib.ad;

import android.app.Activity;
import android.view.ViewGroup;

public class AdLoader {

	/** Shows no ad; the container stays empty. */
	public void loadAdView(Activity activity, ViewGroup container, String adUnitId) {
	}
}
