/*
 * Initialises the face, eyes and scene managers and uses a mask manager as constructed. It then
 * walks each manager by position, checking its count, that each entry's name finds that same
 * object, that its pictures load, and that an unknown name returns null.
 */
package com.bw.facepro.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bw.facepro.resource.manager.EyesManager;
import com.bw.facepro.resource.manager.FaceManager;
import com.bw.facepro.resource.manager.MaskManager;
import com.bw.facepro.resource.manager.SceneManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resource managers' look-up by position and by name. */
@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

	@Test
	public void eachEntryIsFoundByItsPositionAndItsUniqueNameWithItsPictures() {
		FaceManager faces = new FaceManager();
		EyesManager eyes = new EyesManager();
		SceneManager scenes = new SceneManager();
		faces.init();
		eyes.init();
		scenes.init();
		// MaskManager gets no init call, unlike the other three, yet it is still expected to hold
		// ten entries.
		TManager[] managers = { faces, eyes, new MaskManager(), scenes };
		int[] counts = { 54, 52, 10, 1 };
		for (int m = 0; m < managers.length; m++) {
			TManager manager = managers[m];
			assertEquals(counts[m], manager.getCount());
			for (int i = 0; i < manager.getCount(); i++) {
				TRes res = manager.getRes(i);
				// assertSame fails on a duplicate name, since the look-up by name would then
				// return the other entry with that name.
				assertSame(res.getName(), res, manager.getRes(res.getName()));
				assertNotNull(res.getName(), res.getIconBitmap());
				if (!(manager instanceof MaskManager)) // a mask is its icon
					assertNotNull(res.getName(), ((ImageRes) res).getImageBitmap());
			}
			assertNull(manager.getRes("face_999"));
		}
		// Position 8 of the faces must be animals_41, which pins the faces' order.
		assertEquals("animals_41", faces.getRes(8).getName());
	}
}
