package com.bw.facepro.activity;

import static com.bw.facepro.TestPictures.FACE_01;
import static com.bw.facepro.TestPictures.assertNear;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import com.bw.facepro.R;
import com.bw.facepro.TestPictures;
import com.bw.facepro.activity.part.ViewSelectorShare;
import com.bw.facepro.view.FaceGradientView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The face gradient editor: the face fades in across the split, which the slider, buttons and face list move. */
@RunWith(RobolectricTestRunner.class)
public class FaceGradientActivityTest {
	static final int ANIMALS_29 = Color.rgb(241, 157, 232);

	@Test
	public void faceFadesAcrossTheSplitFollowsSliderFaceListAndIsShared() {
		TestPictures.putCropResult(Color.BLUE);
		FaceGradientActivity editor = TestPictures.startEditor(FaceGradientActivity.class);
		FaceGradientView view = (FaceGradientView) editor.findViewById(R.id.size);

		// default face above the middle, photo below, a fade across the split
		Bitmap result = view.getResultBitmap();
		assertNear(FACE_01, result.getPixel(360, 150));
		assertNear(Color.BLUE, result.getPixel(360, 570));
		int fade = Color.red(result.getPixel(360, 396));
		assertTrue("fade " + fade, fade > 60 && fade < 180);

		// a left-to-right face from the list turns the split upright, the face on the right
		editor.findViewById(R.id.ly_face_bottom_face).performClick();
		TestPictures.answerList(editor, FaceListActivity.class, "animals_29");
		result = view.getResultBitmap();
		assertNear(ANIMALS_29, result.getPixel(570, 360));
		assertNear(Color.BLUE, result.getPixel(150, 360));

		// the slider moves the split to 90 percent: the right side is photo again
		((SeekBar) editor.findViewById(R.id.trans_bar)).setProgress(90);
		assertNear(Color.BLUE, view.getResultBitmap().getPixel(570, 360));

		editor.findViewById(R.id.ly_face_bottom_share).performClick();
		ViewSelectorShare bar = (ViewSelectorShare) editor.findViewById(R.id.share_bar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertTrue(bar.getShareBitmap().sameAs(view.getResultBitmap()));
	}

	/**
	 * The four buttons put the face right, left, below and above the split; at the slider's end
	 * where the face's side is empty (100 for right and below, 0 for left and above) no blurred
	 * edge of it shows.
	 */
	@Test
	public void fourDirectionsCoverTheirSideAndTheEmptyEdgeStaysClear() {
		TestPictures.putCropResult(Color.BLUE);
		FaceGradientActivity editor = TestPictures.startEditor(FaceGradientActivity.class);
		FaceGradientView view = (FaceGradientView) editor.findViewById(R.id.size);
		SeekBar slider = (SeekBar) editor.findViewById(R.id.trans_bar);
		int[] buttons = { R.id.img_h2ah, R.id.img_h2av, R.id.img_a2hh, R.id.img_a2hv };
		int[][] faceAt = { { 570, 360 }, { 150, 360 }, { 360, 570 }, { 360, 150 } };
		int[][] edgeAt = { { 717, 360 }, { 2, 360 }, { 360, 717 }, { 360, 2 } };
		for (int m = 0; m < 4; m++) {
			editor.findViewById(buttons[m]).performClick();
			slider.setProgress(50);
			Bitmap result = view.getResultBitmap();
			assertNear(FACE_01, result.getPixel(faceAt[m][0], faceAt[m][1]));
			assertNear(Color.BLUE, result.getPixel(720 - faceAt[m][0], 720 - faceAt[m][1]));
			slider.setProgress(m % 2 == 0 ? 100 : 0);
			assertNear(Color.BLUE, view.getResultBitmap().getPixel(edgeAt[m][0], edgeAt[m][1]));
		}
	}
}
