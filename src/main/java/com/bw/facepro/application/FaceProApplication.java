/*
 * Holds process-wide state: a static application context, memory-size flags computed once at
 * startup, and one shared bitmap slot. Other classes read these through the static members after
 * onCreate has run.
 */
package com.bw.facepro.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.crittercism.app.Crittercism;

public class FaceProApplication extends Application {

	private static Bitmap swapBitmap;

	public static boolean isLowMemoryDevice = false;
	public static  boolean islargeMemoryDevice = false;
	public static boolean isMiddleMemoryDevice = false;
	int memoryVolume;
	int memClass;
	static Context context;

	@Override
	public void onCreate() {

		super.onCreate();
		context = getApplicationContext();
		Crittercism.initialize(getApplicationContext(),
				"YOUR_CRITTERCISM_APP_ID");

		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);

		// The memory class is the per-app heap limit in megabytes; memoryVolume and memClass both
		// keep that same value.
		memoryVolume = activityManager.getMemoryClass();

		isLowMemoryDevice = activityManager.getMemoryClass() <= 32;
		
		
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		memClass = activityManager.getMemoryClass();
		
		// Classes above 32 and below 64 count as middle, so with 32 or less low and 64 or more
		// large exactly one flag is set; a class of 48, for example, sets only
		// isMiddleMemoryDevice.
		if (activityManager.getMemoryClass() > 32 && activityManager.getMemoryClass() <64)
			isMiddleMemoryDevice = true;
		
		islargeMemoryDevice = activityManager.getMemoryClass() >= 64;
		
		

	}

	public static Bitmap getSwapBitmap() {
		return swapBitmap;
	}

	/**
	 * Passing null recycles the stored bitmap unless it is already recycled; passing a new bitmap
	 * overwrites the old reference without recycling it, so the previous one is left to its
	 * caller.
	 */
	public static void setSwapBitmap(Bitmap swapBitmap) {

		if (swapBitmap == null && FaceProApplication.swapBitmap != null) {
				if (!FaceProApplication.swapBitmap.isRecycled()) {

					FaceProApplication.swapBitmap.recycle();
				}
				

			FaceProApplication.swapBitmap = null;
		}

		FaceProApplication.swapBitmap = swapBitmap;
	}

	/**
	 * Null until onCreate has run.
	 */
	public static Context getContext() {
		return context;
	}

}
