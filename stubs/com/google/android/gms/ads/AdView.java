// Stand-in for the Google ad service: no banner is ever made.
package com.google.android.gms.ads;

public class AdView {

	public void destroy() {
	}
}
