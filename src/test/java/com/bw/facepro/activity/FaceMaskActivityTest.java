/*
 * Drives the face mask editor under Robolectric. The @Before method starts a fresh editor for each
 * test, and each test then taps the bottom buttons, the mask bar or the face list and reads pixels
 * of FaceMaskView's result bitmap. Expected colours are TestPictures' face constants and the blue
 * crop result, so each point reads as either face or photo. The mask bar test also checks the
 * adapter's entries and one icon before and after a tap. The share test compares the share bar's
 * bitmap with the view's result.
 */
package com.bw.facepro.activity;

import static com.bw.facepro.TestPictures.FACE_01;
import static com.bw.facepro.TestPictures.FACE_01_EDGE;
import static com.bw.facepro.TestPictures.FACE_N_02;
import static com.bw.facepro.TestPictures.assertNear;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.bw.facepro.R;
import com.bw.facepro.TestPictures;
import com.bw.facepro.activity.part.ViewSelectorShare;
import com.bw.facepro.resource.TRes;
import com.bw.facepro.view.FaceMaskView;
import com.bw.facepro.widget.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The face mask editor: the face shows through the mask's shapes that the mask bar picks. */
@RunWith(RobolectricTestRunner.class)
public class FaceMaskActivityTest {

	/**
	 * JUnit makes a new test instance for each test method, and startEditor fills both fields
	 * before that test runs.
	 */
	FaceMaskActivity editor;
	FaceMaskView view;

	@Before
	public void startEditor() {
		// This is put in place before the editor starts, and every photo-side check below expects
		// this Color.BLUE.
		TestPictures.putCropResult(Color.BLUE);
		editor = TestPictures.startEditor(FaceMaskActivity.class);
		view = (FaceMaskView) editor.findViewById(R.id.size);
	}

	@Test
	public void maskBarListsTheMasksAndATapSetsItsMode() {
		editor.findViewById(R.id.ly_face_bottom_edit).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.control_bar).getVisibility());
		HorizontalListView bar = (HorizontalListView) editor.findViewById(R.id.horizontalListView2);
		ListAdapter masks = (ListAdapter) bar.getAdapter();
		// There are ten masks at positions 0 to 9, so position 9 is the last one and is named
		// mask_010.
		assertEquals(10, masks.getCount());
		assertEquals("mask_010", ((TRes) masks.getItem(9)).getName());
		View tenth = bar.getChildAt(9);
		ImageView tenthIcon = (ImageView) tenth.findViewById(R.id.item_icon);
		Bitmap icon = ((BitmapDrawable) tenthIcon.getDrawable()).getBitmap();
		// The icon is read from its drawable before any tap, so this is the plain icon without the
		// selection border checked later.
		assertNear(Color.rgb(144, 153, 45), icon.getPixel(48, 48));
		// mode 1 shows the face in the eyes' corners of the mask, the photo outside it
		assertNear(FACE_01, view.getResultBitmap().getPixel(200, 150));
		assertNear(Color.BLUE, view.getResultBitmap().getPixel(30, 700));
		// the tenth mask, mode 10, turns that round
		bar.performItemClick(tenth, 9, 9);
		// and its icon is drawn with the selection border
		Bitmap drawn = Bitmap.createBitmap(tenthIcon.getWidth(), tenthIcon.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawing the ImageView itself, rather than reading its drawable's bitmap, takes in what
		// the view paints around the image. Pixel 1 at mid-height falls on the left border.
		tenthIcon.draw(new Canvas(drawn));
		assertNear(Color.rgb(255, 160, 0), drawn.getPixel(1, drawn.getHeight() / 2));
		assertNear(Color.BLUE, view.getResultBitmap().getPixel(200, 150));
		// At the corner the face is compared with FACE_01_EDGE rather than FACE_01, the same
		// constant the mode tests use for that point.
		assertNear(FACE_01_EDGE, view.getResultBitmap().getPixel(30, 700));
	}

	@Test
	public void faceChosenFromTheListShowsThroughTheMask() {
		editor.findViewById(R.id.ly_face_bottom_face).performClick();
		// The chosen name goes back to the editor as the list's answer. Point 200,150 showed
		// FACE_01 under the default face, so FACE_N_02 there shows the new face reached the mask.
		TestPictures.answerList(editor, FaceListActivity.class, "face_n_02");
		assertNear(FACE_N_02, view.getResultBitmap().getPixel(200, 150));
	}

	@Test
	public void shareHandsTheResultToTheShareBar() {
		editor.findViewById(R.id.ly_face_bottom_share).performClick();
		ViewSelectorShare bar = (ViewSelectorShare) editor.findViewById(R.id.share_bar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Bitmap.sameAs compares size, config and pixels, so this checks an equal picture, not the
		// same object.
		assertTrue(bar.getShareBitmap().sameAs(view.getResultBitmap()));
	}
}
