package com.bw.facepro.activity;

import static com.bw.facepro.TestPictures.FACE_01;
import static com.bw.facepro.TestPictures.assertNear;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.bw.facepro.R;
import com.bw.facepro.TestPictures;
import com.bw.facepro.activity.part.ViewSelectorShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The eyes split editor: rows fading from the photo to the eyes, a choice from the eyes list, share. */
@RunWith(RobolectricTestRunner.class)
public class EyesSplitActivityTest {
	static final int N_04 = Color.rgb(207, 242, 158);

	@Test
	public void rowsFadeToTheChosenEyesAndShareSurvivesClosingTheBar() throws Exception {
		TestPictures.putCropResult(Color.BLUE);
		EyesSplitActivity editor = TestPictures.startEditor(EyesSplitActivity.class);
		ViewSelectorShare bar = (ViewSelectorShare) editor.findViewById(R.id.share_bar);

		// four rows: the first the photo, the last the default eyes
		editor.findViewById(R.id.ly_eyes_bottom_share).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		Bitmap shared = bar.getShareBitmap();
		assertNear(Color.BLUE, shared.getPixel(360, 90));
		assertNear(FACE_01, shared.getPixel(360, 630));
		editor.findViewById(R.id.bg_mask).performClick();
		assertEquals(View.INVISIBLE, bar.getVisibility());

		// six rows, then eyes from the list
		editor.findViewById(R.id.ly_eyes_bottom_split).performClick();
		editor.findViewById(R.id.img_6).performClick();
		editor.findViewById(R.id.ly_eyes_bottom_eyes).performClick();
		TestPictures.answerList(editor, EyesListActivity.class, "face_n_04");

		editor.findViewById(R.id.ly_eyes_bottom_share).performClick();
		Bitmap saved = TestPictures.saveFromShareBar(editor);
		assertNear(Color.BLUE, saved.getPixel(360, 60));
		assertNear(N_04, saved.getPixel(360, 660));
		assertNear(Color.WHITE, saved.getPixel(60, 660));
	}
}
