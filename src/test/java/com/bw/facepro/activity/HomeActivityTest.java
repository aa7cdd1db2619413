/*
 * Builds a HomeActivity for each test under Robolectric and checks where its tiles lead. Each
 * editor tile sends a pick request for images, and the helper pick asserts that request before a
 * test feeds an answer back through receiveResult. The answer is either a content Uri or a
 * thumbnail bitmap in the data extra, and it starts FaceCropActivity with the tile's mode. Other
 * tests check the share tile's chooser and the rate prompt. The prompt depends on a first-launch
 * date kept in shared preferences and on the number of launches.
 */
package com.bw.facepro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.baiwang.lib.io.BitmapIoCache;
import com.bw.facepro.R;
import com.bw.facepro.TestPictures;
import com.bw.facepro.application.FaceProApplication;
import com.bw.lib.imagezoom.ImageViewTouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home screen: its tiles through the gallery to the crop screen, sharing the app, the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * Built in the field initialiser, so each test's HomeActivity has already been created,
	 * started and resumed. The rate test counts this as the first launch.
	 */
	private final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

	/** Taps the tile and checks that it asks the gallery for a picture. */
	private Intent pick(int tile) {
		home.findViewById(tile).performClick();
		// This takes the next pending start-for-result; if the tap started none, it is null and
		// the next line fails.
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, request.intent.getAction());
		assertEquals("image/*", request.intent.getType());
		// The request itself is handed back to receiveResult, so the answer matches this request's
		// code.
		return request.intent;
	}

	@Test
	public void eachEditorTilePicksAPhotoAndOpensTheCropScreenInItsMode() {
		int[] tiles = { R.id.layout_face, R.id.layout_eyesplit, R.id.layout_splitface,
				R.id.layout_faceblend, R.id.layout_facepart };
		// Modes line up with tiles by index: layout_splitface gives facesplit and layout_facepart
		// gives facemask.
		String[] modes = { "face", "eyesplit", "facesplit", "faceblend", "facemask" };
		Uri photo = Uri.parse("content://media/external/images/media/7");
		for (int i = 0; i < tiles.length; i++) {
			// Each round answers its pick and takes the crop start at once, so only one started
			// activity is pending per round.
			shadowOf(home).receiveResult(pick(tiles[i]), Activity.RESULT_OK, new Intent().setData(photo));
			Intent crop = shadowOf(home).getNextStartedActivity();
			assertEquals(FaceCropActivity.class.getName(), crop.getComponent().getClassName());
			// With a Uri answer, the crop screen receives it as the uri string extra.
			assertEquals(photo.toString(), crop.getStringExtra("uri"));
			assertEquals(modes[i], crop.getStringExtra("mode"));
		}
	}

	@Test
	public void aThumbnailOnlyAnswerReachesTheCropScreenThroughTheSwapBitmap() {
		Bitmap thumbnail = TestPictures.solid(96, 64, Color.GREEN);
		// The answer carries only a bitmap in the data extra and no Uri. The crop Intent then has
		// no uri, and the same bitmap object is found as FaceProApplication's swap bitmap.
		shadowOf(home).receiveResult(pick(R.id.layout_eyesplit), Activity.RESULT_OK,
				new Intent().putExtra("data", thumbnail));
		Intent crop = shadowOf(home).getNextStartedActivity();
		assertNull(crop.getStringExtra("uri"));
		assertSame(thumbnail, FaceProApplication.getSwapBitmap());

		ActivityController<FaceCropActivity> controller = Robolectric.buildActivity(FaceCropActivity.class, crop).setup();
		FaceCropActivity screen = controller.get();

		// accepted, the face is the view's centre square, where the outline lies; back from the
		// editor, the crop screen shows the thumbnail again and accepts it again
		for (int round = 0; round < 2; round++) {
			// In the second round the crop screen is paused, stopped and restarted, as when coming
			// back from an editor, and must still show the same thumbnail.
			if (round == 1)
				controller.pause().stop().restart().start().resume();
			assertTrue(thumbnail.sameAs(((ImageViewTouch) screen.findViewById(R.id.img_pic)).getImageBitmap()));
			screen.findViewById(R.id.layout_accept).performClick();
			TestPictures.idle(200);
			// face.jpg is read from BitmapIoCache only after TestPictures.idle(200), once the
			// accept tap has been handled.
			Bitmap face = BitmapIoCache.getBitmap("face.jpg");
			// Both reads are on the centre column: row 140 must be the thumbnail's green and row
			// 630 must be black.
			TestPictures.assertNear(Color.GREEN, face.getPixel(360, 140));
			TestPictures.assertNear(Color.BLACK, face.getPixel(360, 630));
		}
	}

	@Test
	public void shareTileSendsTheStoreTextThroughAChooser() {
		home.findViewById(R.id.layout_shareapp).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual SEND intent in EXTRA_INTENT, and the text is found there.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Only containment of the store link is checked, so other wording around it may change.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
				.contains("https://play.google.com/store/apps/details?id=com.bw.facepro"));
	}

	@Test
	public void afterTwoDaysAndSixLaunchesHomeAsksForARating() {
		// the first launch was the field's; the rate prompt keeps its date in the app's
		// preferences, set back here by two days, after which launches 2 to 5 are still too few
		SharedPreferences prefs = home.getSharedPreferences("apprate_prefs", Context.MODE_PRIVATE);
		// The date defaults to 0 when it is unset. Going back two days subtracts 2 × 24 × 60 × 60
		// × 1000 = 172,800,000 ms.
		long firstLaunch = prefs.getLong("first_launch_date", 0);
		prefs.edit().putLong("first_launch_date", firstLaunch - 2L * 24 * 60 * 60 * 1000).commit();
		// Each full setup counts as one more launch, 2 to 5, and no dialog may be shown yet.
		for (int launch = 2; launch <= 5; launch++) {
			Robolectric.buildActivity(HomeActivity.class).setup();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		// The sixth launch is both past two days and the sixth launch, so the prompt appears.
		HomeActivity sixth = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The message is compared with the string resource, not a literal, so it matches whatever
		// text the resource holds.
		assertEquals(sixth.getString(R.string.rate_msg),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}
}
