/*
 * Builds a FacePosterView directly with a null attribute set and gives it a yellow 720 by 720
 * photo. The result should show the photo at 20,260, the default face at 700,260 and a scene
 * colour at 360,650. It then sets scene_001 from an initialised SceneManager and checks that the
 * colour at 360,650 changes while the photo stays.
 */
package com.bw.facepro.view;

import static com.bw.facepro.TestPictures.FACE_01;
import static com.bw.facepro.TestPictures.assertNear;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bw.facepro.TestPictures;
import com.bw.facepro.resource.manager.SceneManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FacePosterView: the photo and the face side by side over a scene. Nothing in the app inflates it, so it is built here. */
@RunWith(RobolectricTestRunner.class)
public class FacePosterViewTest {

	@Test
	public void posterSetsPhotoAndFaceOverTheSceneChosenFromSceneManager() {
		FacePosterView view = new FacePosterView(RuntimeEnvironment.getApplication(), null);
		view.setPictureImageBitmap(TestPictures.solid(720, 720, Color.YELLOW));
		Bitmap poster = view.getResultBitmap();
		assertNear(Color.YELLOW, poster.getPixel(20, 260));
		assertNear(FACE_01, poster.getPixel(700, 260));
		assertNear(Color.rgb(144, 202, 248), poster.getPixel(360, 650));

		SceneManager scenes = new SceneManager();
		scenes.init();
		// The second argument is passed as null; the checks that follow only read the result
		// bitmap.
		view.setScene(scenes.getRes("scene_001"), null);
		poster = view.getResultBitmap();
		assertNear(Color.rgb(165, 214, 167), poster.getPixel(360, 650));
		assertNear(Color.YELLOW, poster.getPixel(20, 260));
	}
}
