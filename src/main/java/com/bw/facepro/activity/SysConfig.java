/*
 * Holds app-wide constants: a save folder name, an image quality of 720, the Flurry and AdMob keys
 * that HomeActivity reads, a load resolution and an id string.
 */
package com.bw.facepro.activity;

public class SysConfig {
	public static final String saved_folder = "FacePro";// The folder_name for
														// save
	public static int getImageQuality(){
		return 720;
	}

	// Flurry
	static final String flurrySession_id = "YOUR_FLURRY_API_KEY";
	// Admob
	static final String admob_id = "YOUR_ADMOB_BANNER_UNIT_ID";
	static final String admob_interstitial_id = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

	static final int onLoad_Resolution = 960;

	static final String app_id = "com.bw.facepro.activity";
}
