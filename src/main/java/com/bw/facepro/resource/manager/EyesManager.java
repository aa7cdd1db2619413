/*
 * Catalogue of face images stored in assets: init appends fifty-two entries, each built by
 * initAssetItem as an EyesRes whose icon and full image are both asset paths. getRes looks entries
 * up by list position or by name. The list starts empty, so getCount is zero and getRes(int) fails
 * until init has run. Calling init again appends the same entries a second time. Position in the
 * list is insertion order, which is what index-based callers see.
 */
package com.bw.facepro.resource.manager;

import com.bw.facepro.resource.ImageRes;
import com.bw.facepro.resource.TManager;
import com.bw.facepro.resource.TRes;
import com.bw.facepro.resource.res.EyesRes;

import java.util.ArrayList;
import java.util.List;

public class EyesManager implements TManager
{

	/**
	 * Holds entries in the order init adds them; indexes passed to getRes(int) refer to this
	 * order.
	 */
	List<ImageRes> resList = new ArrayList<ImageRes>();

	public void init()
	{
		// The three standalone faces come first, so they occupy positions 0 to 2.
		resList.add(initAssetItem("face_001", "face/01_icon.jpg", "face/01.jpg"));
				resList.add(initAssetItem("face_n_02", "face/n_02_icon.jpg", "face/n_02.jpg"));
		resList.add(initAssetItem("face_n_04", "face/n_04_icon.jpg", "face/n_04.jpg"));
		
		// Animal entries are not sorted by number: the 29 to 51 group comes first, with animals_33
		// added last in it, then the group starting at animals_01. With three entries before them,
		// animals_29 sits at position 3 and animals_01 at position 22.
		resList.add(initAssetItem("animals_29", "face/animals/icon_29.jpg", "face/animals/29.jpg"));
		resList.add(initAssetItem("animals_30", "face/animals/icon_30.jpg", "face/animals/30.jpg"));
		resList.add(initAssetItem("animals_31", "face/animals/icon_31.jpg", "face/animals/31.jpg"));
		resList.add(initAssetItem("animals_35", "face/animals/icon_35.jpg", "face/animals/35.jpg"));
		resList.add(initAssetItem("animals_36", "face/animals/icon_36.jpg", "face/animals/36.jpg"));
		resList.add(initAssetItem("animals_37", "face/animals/icon_37.jpg", "face/animals/37.jpg"));
		resList.add(initAssetItem("animals_39", "face/animals/icon_39.jpg", "face/animals/39.jpg"));
		resList.add(initAssetItem("animals_40", "face/animals/icon_40.jpg", "face/animals/40.jpg"));
		resList.add(initAssetItem("animals_41", "face/animals/icon_41.jpg", "face/animals/41.jpg"));
		resList.add(initAssetItem("animals_42", "face/animals/icon_42.jpg", "face/animals/42.jpg"));
		resList.add(initAssetItem("animals_43", "face/animals/icon_43.jpg", "face/animals/43.jpg"));
		resList.add(initAssetItem("animals_44", "face/animals/icon_44.jpg", "face/animals/44.jpg"));
		resList.add(initAssetItem("animals_46", "face/animals/icon_46.jpg", "face/animals/46.jpg"));
		resList.add(initAssetItem("animals_47", "face/animals/icon_47.jpg", "face/animals/47.jpg"));
		resList.add(initAssetItem("animals_48", "face/animals/icon_48.jpg", "face/animals/48.jpg"));
		resList.add(initAssetItem("animals_49", "face/animals/icon_49.jpg", "face/animals/49.jpg"));
		resList.add(initAssetItem("animals_50", "face/animals/icon_50.jpg", "face/animals/50.jpg"));
		resList.add(initAssetItem("animals_51", "face/animals/icon_51.jpg", "face/animals/51.jpg"));
		resList.add(initAssetItem("animals_33", "face/animals/icon_33.jpg", "face/animals/33.jpg"));

		// Names are zero-padded but paths are not: animals_01 points to face/animals/icon_1.jpg
		// and face/animals/1.jpg, so a name cannot be turned into a path by formatting its number.
		resList.add(initAssetItem("animals_01", "face/animals/icon_1.jpg", "face/animals/1.jpg"));
		resList.add(initAssetItem("animals_02", "face/animals/icon_2.jpg", "face/animals/2.jpg"));
		resList.add(initAssetItem("animals_03", "face/animals/icon_3.jpg", "face/animals/3.jpg"));
		resList.add(initAssetItem("animals_04", "face/animals/icon_4.jpg", "face/animals/4.jpg"));
		resList.add(initAssetItem("animals_05", "face/animals/icon_5.jpg", "face/animals/5.jpg"));
		resList.add(initAssetItem("animals_06", "face/animals/icon_6.jpg", "face/animals/6.jpg"));
		resList.add(initAssetItem("animals_07", "face/animals/icon_7.jpg", "face/animals/7.jpg"));
		resList.add(initAssetItem("animals_08", "face/animals/icon_8.jpg", "face/animals/8.jpg"));
		resList.add(initAssetItem("animals_09", "face/animals/icon_9.jpg", "face/animals/9.jpg"));
		resList.add(initAssetItem("animals_11", "face/animals/icon_11.jpg", "face/animals/11.jpg"));
		resList.add(initAssetItem("animals_12", "face/animals/icon_12.jpg", "face/animals/12.jpg"));
		resList.add(initAssetItem("animals_13", "face/animals/icon_13.jpg", "face/animals/13.jpg"));
		resList.add(initAssetItem("animals_14", "face/animals/icon_14.jpg", "face/animals/14.jpg"));
		resList.add(initAssetItem("animals_18", "face/animals/icon_18.jpg", "face/animals/18.jpg"));
		resList.add(initAssetItem("animals_19", "face/animals/icon_19.jpg", "face/animals/19.jpg"));
		resList.add(initAssetItem("animals_22", "face/animals/icon_22.jpg", "face/animals/22.jpg"));
		resList.add(initAssetItem("animals_23", "face/animals/icon_23.jpg", "face/animals/23.jpg"));
		resList.add(initAssetItem("animals_24", "face/animals/icon_24.jpg", "face/animals/24.jpg"));
		resList.add(initAssetItem("animals_25", "face/animals/icon_25.jpg", "face/animals/25.jpg"));
		resList.add(initAssetItem("animals_26", "face/animals/icon_26.jpg", "face/animals/26.jpg"));
		resList.add(initAssetItem("animals_27", "face/animals/icon_27.jpg", "face/animals/27.jpg"));
		resList.add(initAssetItem("animals_28", "face/animals/icon_28.jpg", "face/animals/28.jpg"));

		// Hero and facial icons live in an icon subfolder, unlike the animal icons, which use an
		// icon_ prefix in the same folder.
		resList.add(initAssetItem("face_hero_001", "face/hero/icon/01.jpg", "face/hero/01.jpg"));
		resList.add(initAssetItem("face_hero_003", "face/hero/icon/03.jpg", "face/hero/03.jpg"));
		resList.add(initAssetItem("face_hero_011", "face/hero/icon/11.jpg", "face/hero/11.jpg"));

		resList.add(initAssetItem("face_facial_001", "face/facial/icon/001_icon.jpg", "face/facial/001.jpg"));
		resList.add(initAssetItem("face_facial_002", "face/facial/icon/002_icon.jpg", "face/facial/002.jpg"));
		resList.add(initAssetItem("face_facial_003", "face/facial/icon/003_icon.jpg", "face/facial/003.jpg"));
		resList.add(initAssetItem("face_facial_005", "face/facial/icon/005_icon.jpg", "face/facial/005.jpg"));
		resList.add(initAssetItem("face_facial_008", "face/facial/icon/008_icon.jpg", "face/facial/008.jpg"));

	}

	/**
	 * Both the icon and the full image are marked as asset-located, so the ImageRes loader takes
	 * its ASSERT branch and reads imageName.
	 */
	protected ImageRes initAssetItem(String name, String iconName, String imageName)
	{
		ImageRes fr = new EyesRes();
		fr.setName(name);
		fr.setIconFileName(iconName);
		fr.setIconType(TRes.LocationType.ASSERT);
		fr.setImageFileName(imageName);
		fr.setLocationType(TRes.LocationType.ASSERT);
		return fr;
	}

	/**
	 * @return the count
	 */
	public int getCount()
	{
		return resList.size();
	}

	/**
	 * Narrows the interface's return type to ImageRes; an index outside 0 to getCount()-1 throws
	 * IndexOutOfBoundsException.
	 */
	public ImageRes getRes(int pos)
	{
		return resList.get(pos);
	}

	/**
	 * Linear scan that returns the first entry whose name equals the argument exactly (compareTo
	 * is zero, so the match is case-sensitive), or null if none matches. A null argument throws
	 * NullPointerException once the list is non-empty. With duplicate names, only the earliest
	 * entry is reachable.
	 */
	public TRes getRes(String name)
	{
		TRes res = null;

		for (int i = 0; i < resList.size(); i++)
		{
			TRes r = resList.get(i);
			if (r.getName().compareTo(name) == 0)
			{
				res = r;
				break;
			}
		}
		return res;
	}

	public boolean isRes(String name)
	{

		return false;
	}
}
