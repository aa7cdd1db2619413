/*
 * Runs FaceSplitActivity and EyesSplitActivity under Robolectric to check how an editor is left.
 * Back hides an open control bar before it finishes the screen. Home starts HomeActivity with
 * FLAG_ACTIVITY_CLEAR_TOP. A missing face.jpg ends the editor at once with a toast.
 */
package com.bw.facepro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

import com.baiwang.lib.io.BitmapIoCache;
import com.bw.facepro.R;
import com.bw.facepro.TestPictures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Leaving an editor: back, home, and the crop result that can't be read. */
@RunWith(RobolectricTestRunner.class)
public class EditorNavigationTest {

	@Test
	public void backClosesAnOpenBarFirstThenTheScreenAndHomeClearsToHome() {
		TestPictures.putCropResult(Color.BLUE);
		FaceSplitActivity editor = TestPictures.startEditor(FaceSplitActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Tapping the split tab opens the control bar, which gives back something to close.
		editor.findViewById(R.id.ly_eyes_bottom_split).performClick();
		View splits = editor.findViewById(R.id.control_bar);
		assertEquals(View.VISIBLE, splits.getVisibility());

		editor.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(View.INVISIBLE, splits.getVisibility());
		// The first back only hides the bar and leaves the screen open.
		assertFalse(editor.isFinishing());

		editor.findViewById(R.id.layout_home).performClick();
		Intent home = shadowOf(editor).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// With no bar open, back now finishes the editor.
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(editor.isFinishing());
	}

	@Test
	public void editorWithoutACropResultSaysSoAndFinishes() {
		// Removing the crop result leaves the editor's picture load with nothing to read.
		BitmapIoCache.remove("face.jpg");
		EyesSplitActivity editor = TestPictures.startEditor(EyesSplitActivity.class);
		assertEquals("No Enough Storage !", ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());
		// Even this failure path finishes with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
	}
}
