package com.bw.facepro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.bw.facepro.R;
import com.bw.facepro.TestPictures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The face and eyes lists: a grid of icons, a tap hands the chosen name back. */
@RunWith(RobolectricTestRunner.class)
public class ListActivitiesTest {

	/** Shows the list, checks the grid's count and the first icons, taps position 3. */
	private Bitmap tapFourth(Class<? extends Activity> list, int count) {
		Activity activity = Robolectric.buildActivity(list).setup().get();
		TestPictures.idle(0);
		GridView grid = activity.findViewById(R.id.frame_gridView);
		assertEquals(count, grid.getAdapter().getCount());
		assertTrue(grid.getChildCount() > 3);
		Bitmap icon = ((BitmapDrawable) ((ImageView) grid.getChildAt(0).findViewById(R.id.imgView))
				.getDrawable()).getBitmap();

		grid.performItemClick(grid.getChildAt(3), 3, grid.getItemIdAtPosition(3));
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("animals_29", shadowOf(activity).getResultIntent().getStringExtra("resName"));
		return icon;
	}

	@Test
	public void listsShowTheIconsAndATapReturnsTheChosenName() throws Exception {
		Bitmap faceIcon = tapFourth(FaceListActivity.class, 54);
		assertTrue(faceIcon.sameAs(BitmapFactory.decodeStream(
				RuntimeEnvironment.getApplication().getAssets().open("face/01_icon.jpg"))));
		Bitmap eyesIcon = tapFourth(EyesListActivity.class, 52);
		// the eyes strip of the first face, rows 118 to 296 of 720
		assertEquals(178 * eyesIcon.getWidth() / 720, eyesIcon.getHeight());
	}
}
