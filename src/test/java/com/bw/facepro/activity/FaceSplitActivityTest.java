package com.bw.facepro.activity;

import static com.bw.facepro.TestPictures.FACE_01;
import static com.bw.facepro.TestPictures.FACE_N_02;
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

/** The face split editor: strips fading from the photo to the face, a choice from the face list, share. */
@RunWith(RobolectricTestRunner.class)
public class FaceSplitActivityTest {

	@Test
	public void stripsFadeToTheChosenFaceAndShareSurvivesClosingTheBar() throws Exception {
		TestPictures.putCropResult(Color.BLUE);
		FaceSplitActivity editor = TestPictures.startEditor(FaceSplitActivity.class);
		ViewSelectorShare bar = (ViewSelectorShare) editor.findViewById(R.id.share_bar);

		// four strips: the first the photo, the last the default face
		editor.findViewById(R.id.ly_eyes_bottom_share).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		Bitmap shared = bar.getShareBitmap();
		assertNear(Color.BLUE, shared.getPixel(90, 360));
		assertNear(FACE_01, shared.getPixel(630, 360));
		editor.findViewById(R.id.bg_mask).performClick();
		assertEquals(View.INVISIBLE, bar.getVisibility());

		// three strips, then a face from the list
		editor.findViewById(R.id.ly_eyes_bottom_split).performClick();
		editor.findViewById(R.id.img_3).performClick();
		editor.findViewById(R.id.ly_eyes_bottom_eyes).performClick();
		TestPictures.answerList(editor, FaceListActivity.class, "face_n_02");

		editor.findViewById(R.id.ly_eyes_bottom_share).performClick();
		Bitmap saved = TestPictures.saveFromShareBar(editor);
		assertNear(Color.BLUE, saved.getPixel(220, 360));
		assertNear(FACE_N_02, saved.getPixel(600, 360));
		assertNear(Color.BLUE, saved.getPixel(220, 5));
	}
}
