// Stand-in for the Google ad service: receives ad events, which never come.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
