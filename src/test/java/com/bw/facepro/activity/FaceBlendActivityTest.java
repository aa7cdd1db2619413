/*
 * Starts FaceBlendActivity on a flat photo colour and reads the centre pixel of FaceBlendView's
 * result. It compares that pixel with colours the test computes from the blend formulas. A slider
 * percent reaches the view as an opacity of percent times 2.55, truncated and divided by 255. The
 * tests work through the slider, the mode buttons, repeated drawing, the face list and the share
 * bar.
 */
package com.bw.facepro.activity;

import static com.bw.facepro.TestPictures.FACE_01;
import static com.bw.facepro.TestPictures.FACE_N_02;
import static com.bw.facepro.TestPictures.assertNear;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import com.bw.facepro.R;
import com.bw.facepro.TestPictures;
import com.bw.facepro.activity.part.ViewSelectorFaceControl;
import com.bw.facepro.activity.part.ViewSelectorShare;
import com.bw.facepro.view.FaceBlendView;
import com.bw.lib.imagezoom.ImageViewTouch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The face blend editor: the face laid over the photo at the slider's opacity, in one of four blend modes. */
@RunWith(RobolectricTestRunner.class)
public class FaceBlendActivityTest {
	static final int PHOTO = Color.rgb(100, 150, 200);

	FaceBlendActivity editor;
	FaceBlendView view;

	@Before
	public void startEditor() {
		TestPictures.putCropResult(PHOTO);
		editor = TestPictures.startEditor(FaceBlendActivity.class);
		view = (FaceBlendView) editor.findViewById(R.id.size);
	}

	/** The photo's centre after the face is blended over it in the mode (1 normal .. 4 multiply) at the opacity. */
	static int expected(int mode, int face, float opacity) {
		int[] rgb = new int[3];
		for (int i = 0; i < 3; i++) {
			// For i equal to 0, 1 and 2, the shifts 16, 8 and 0 select red, green and blue. Each
			// channel is scaled to 0..1 for the photo (b) and the face (s).
			float b = (PHOTO >> (16 - 8 * i) & 0xFF) / 255f, s = (face >> (16 - 8 * i) & 0xFF) / 255f;
			// Mode 2 switches on the face channel: 2·b·s at or below one half, 1−2(1−b)(1−s) above
			// it. Mode 3 is b+s−1 clamped at 0, mode 4 is multiply, and any other mode takes the
			// face channel unchanged.
			float blend = mode == 2 ? (s <= 0.5f ? 2 * b * s : 1 - 2 * (1 - b) * (1 - s))
					: mode == 3 ? Math.max(0, b + s - 1) : mode == 4 ? b * s : s;
			// Mixes photo and blend by opacity. For example, normal mode on red, with photo 100,
			// face 241 and opacity 89/255, gives 100 + 141·89/255 ≈ 149.2, which rounds to 149.
			rgb[i] = Math.round(255 * (b + (blend - b) * opacity));
		}
		return Color.rgb(rgb[0], rgb[1], rgb[2]);
	}

	int centre() {
		// (360, 360) is the centre of the 720x720 picture.
		return view.getResultBitmap().getPixel(360, 360);
	}

	@Test
	public void opacitySliderMapsItsPercentToTheFaceStrength() {
		SeekBar slider = (SeekBar) editor.findViewById(R.id.trans_bar);
		// Starting at 35 percent gives 35 × 2.55 = 89.25, truncated to the 89 used below.
		assertEquals(35, slider.getProgress());
		assertNear(expected(1, FACE_01, 89 / 255f), centre());
		slider.setProgress(100);
		assertNear(FACE_01, centre());
		slider.setProgress(0);
		assertNear(PHOTO, centre());
		slider.setProgress(60);
		assertNear(expected(1, FACE_01, 153 / 255f), centre());
		// on a range of 0 to 200, 50 is a quarter of the slider and reaches the face as 50
		((ViewSelectorFaceControl) editor.findViewById(R.id.control_bar)).setTransparent(50, 0, 200);
		assertEquals(25, slider.getProgress());
		// The face receives 50 × 2.55 truncated to 127, not a value derived from the slider's 25.
		assertNear(expected(1, FACE_01, 127 / 255f), centre());
	}

	@Test
	public void modeButtonsBlendWithTheirFormulaAtTheirDefaultStrength() {
		editor.findViewById(R.id.ly_face_bottom_edit).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.control_bar).getVisibility());
		SeekBar slider = (SeekBar) editor.findViewById(R.id.trans_bar);
		int[] buttons = { R.id.img_h2av, R.id.img_a2hh, R.id.img_a2hv };
		int[] percents = { 65, 80, 95 };
		for (int i = 0; i < 3; i++) {
			// Each mode button sets its own default percent; idle(0) runs the blend work the click
			// queued on the main looper.
			editor.findViewById(buttons[i]).performClick();
			TestPictures.idle(0);
			assertEquals(percents[i], slider.getProgress());
			// The percent goes through the same truncation as the view, for example 65 × 2.55 =
			// 165.75 becomes 165.
			assertNear(expected(i + 2, FACE_01, (int) (percents[i] * 2.55) / 255f), centre());
		}
		// a code outside 2..4 is the normal blend and keeps the strength; the first button brings back 35 percent
		view.setBlendMode(7, () -> { });
		// 242 is the strength left by the 95 percent button (95 × 2.55 = 242.25), now under the
		// normal formula.
		assertNear(expected(1, FACE_01, 242 / 255f), centre());
		editor.findViewById(R.id.img_h2ah).performClick();
		assertEquals(35, slider.getProgress());
		assertNear(expected(1, FACE_01, 89 / 255f), centre());
	}

	@Test
	public void theScreenDrawsWhileABlendIsRenderedAndWhenThePhotoIsSetAgain() {
		// Drawing into a bitmap-backed canvas of the view's size runs the view's onDraw without a
		// window.
		Canvas screen = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		editor.findViewById(R.id.img_h2av).performClick();
		TestPictures.idle(0);
		// This click is drawn before idle, so onDraw runs while its blend is still queued.
		editor.findViewById(R.id.img_a2hh).performClick();
		view.draw(screen);
		TestPictures.idle(0);
		assertNear(expected(3, FACE_01, 204 / 255f), centre());

		// Setting the same photo again must keep the mode and strength, which is checked again
		// after a further draw.
		view.setPictureImageBitmap(((ImageViewTouch) editor.findViewById(R.id.img_pic)).getImageBitmap());
		TestPictures.idle(0);
		view.draw(screen);
		assertNear(expected(3, FACE_01, 204 / 255f), centre());
	}

	@Test
	public void faceChosenFromTheListIsBlended() {
		// The face tab starts FaceListActivity for a result. Answering face_n_02 swaps the face
		// while the 35 percent strength stays.
		editor.findViewById(R.id.ly_face_bottom_face).performClick();
		TestPictures.answerList(editor, FaceListActivity.class, "face_n_02");
		assertNear(expected(1, FACE_N_02, 89 / 255f), centre());
	}

	@Test
	public void shareHandsTheResultToTheShareBar() {
		editor.findViewById(R.id.ly_face_bottom_share).performClick();
		ViewSelectorShare bar = (ViewSelectorShare) editor.findViewById(R.id.share_bar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// sameAs compares pixels, so the share bar must hold exactly the view's result.
		assertTrue(bar.getShareBitmap().sameAs(view.getResultBitmap()));
	}
}
