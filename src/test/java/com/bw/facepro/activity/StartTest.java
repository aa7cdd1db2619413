package com.bw.facepro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import com.bw.facepro.R;
import com.bw.facepro.application.FaceProApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start job: the launcher activity comes up with the application, which sorts the memory class. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsTheTilesAndTheApplicationSortsMemory() {
		FaceProApplication app = (FaceProApplication) RuntimeEnvironment.getApplication();
		assertNotNull(FaceProApplication.getContext());

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		int[] tiles = { R.id.layout_face, R.id.layout_eyesplit, R.id.layout_splitface,
				R.id.layout_faceblend, R.id.layout_facepart, R.id.layout_shareapp };
		for (int id : tiles)
			assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());

		// low up to 32 MB, large from 64 MB, middle between; onCreate sets the middle flag only
		// once per process, so it comes last
		FaceProApplication.isMiddleMemoryDevice = false; // as in a fresh process
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		int[] memoryClasses = { 32, 64, 63 };
		boolean[][] flags = { { true, false, false }, { false, false, true }, { false, true, false } };
		for (int i = 0; i < memoryClasses.length; i++) {
			shadowOf(am).setMemoryClass(memoryClasses[i]);
			app.onCreate();
			assertEquals(flags[i][0], FaceProApplication.isLowMemoryDevice);
			assertEquals(flags[i][1], FaceProApplication.isMiddleMemoryDevice);
			assertEquals(flags[i][2], FaceProApplication.islargeMemoryDevice);
		}
	}
}
