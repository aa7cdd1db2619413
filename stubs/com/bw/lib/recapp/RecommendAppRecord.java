// Stand-in for the house-ad service: keeps no record and never recommends an app.
package com.bw.lib.recapp;

import android.content.Context;

public class RecommendAppRecord {

	public static void setRecommendId(Context context, String recommendId) {
	}

	public static boolean shoudRecommend(Context context, String recommendId, String appId) {
		return false;
	}
}
