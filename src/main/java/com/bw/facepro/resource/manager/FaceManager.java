/*
 * Builds an in-memory catalogue of face resources and serves it by position or by name through the
 * TManager methods. Each resource pairs a name with an icon path, an image path and a
 * FaceLayoutType, and both paths are marked with location type ASSERT. The list starts empty and
 * nothing here calls init, so init must run before getCount or either getRes returns anything.
 * Each later init appends the whole set again, and positions follow insertion order.
 */
package com.bw.facepro.resource.manager;

import com.bw.facepro.resource.FaceRes;
import com.bw.facepro.resource.TManager;
import com.bw.facepro.resource.TRes;

import java.util.ArrayList;
import java.util.List;

public class FaceManager  implements TManager{

    /**
     * Backing store shared by init and every lookup. An entry's index here is the position
     * getRes(int) takes, so reordering the add calls below changes which resource a given position
     * returns.
     */
    List<FaceRes> resList = new ArrayList<FaceRes>();

    /**
     * Appends 54 entries in a fixed order, so one call on an empty list gives positions 0 to 53:
     * position 0 is face_001 and position 3 is animals_29. Nothing clears the list first, so a
     * second call leaves 108 entries with each name twice.
     */
    public void init(){

        resList.add(initAssetItem("face_001","face/01_icon.jpg","face/01.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("face_n_02","face/n_02_icon.jpg","face/n_02.jpg", FaceRes.FaceLayoutType.DOWNUP));

        resList.add(initAssetItem("face_n_04","face/n_04_icon.jpg","face/n_04.jpg", FaceRes.FaceLayoutType.DOWNUP));

        // The animals group is not in numeric order (animals_33 follows animals_51, then
        // animals_01), so the number in a name does not give its position. Each entry sets its own
        // layout type, mixed between LEFTRIGHT and DOWNUP.
        resList.add(initAssetItem("animals_29","face/animals/icon_29.jpg","face/animals/29.jpg", FaceRes.FaceLayoutType.LEFTRIGHT));
        resList.add(initAssetItem("animals_30","face/animals/icon_30.jpg","face/animals/30.jpg", FaceRes.FaceLayoutType.LEFTRIGHT));
        resList.add(initAssetItem("animals_31","face/animals/icon_31.jpg","face/animals/31.jpg", FaceRes.FaceLayoutType.LEFTRIGHT));
        resList.add(initAssetItem("animals_35","face/animals/icon_35.jpg","face/animals/35.jpg", FaceRes.FaceLayoutType.LEFTRIGHT));
        resList.add(initAssetItem("animals_36","face/animals/icon_36.jpg","face/animals/36.jpg", FaceRes.FaceLayoutType.LEFTRIGHT));
        resList.add(initAssetItem("animals_41","face/animals/icon_41.jpg","face/animals/41.jpg", FaceRes.FaceLayoutType.DOWNUP));

        resList.add(initAssetItem("animals_37","face/animals/icon_37.jpg","face/animals/37.jpg", FaceRes.FaceLayoutType.LEFTRIGHT));
        resList.add(initAssetItem("animals_38","face/animals/icon_38.jpg","face/animals/38.jpg", FaceRes.FaceLayoutType.LEFTRIGHT));
        resList.add(initAssetItem("animals_39","face/animals/icon_39.jpg","face/animals/39.jpg", FaceRes.FaceLayoutType.LEFTRIGHT));
        resList.add(initAssetItem("animals_40","face/animals/icon_40.jpg","face/animals/40.jpg", FaceRes.FaceLayoutType.LEFTRIGHT));
        resList.add(initAssetItem("animals_42","face/animals/icon_42.jpg","face/animals/42.jpg", FaceRes.FaceLayoutType.LEFTRIGHT));
        resList.add(initAssetItem("animals_43","face/animals/icon_43.jpg","face/animals/43.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_44","face/animals/icon_44.jpg","face/animals/44.jpg", FaceRes.FaceLayoutType.LEFTRIGHT));
        resList.add(initAssetItem("animals_45","face/animals/icon_45.jpg","face/animals/45.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_46","face/animals/icon_46.jpg","face/animals/46.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_47","face/animals/icon_47.jpg","face/animals/47.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_48","face/animals/icon_48.jpg","face/animals/48.jpg", FaceRes.FaceLayoutType.LEFTRIGHT));
        resList.add(initAssetItem("animals_49","face/animals/icon_49.jpg","face/animals/49.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_50","face/animals/icon_50.jpg","face/animals/50.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_51","face/animals/icon_51.jpg","face/animals/51.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_33","face/animals/icon_33.jpg","face/animals/33.jpg", FaceRes.FaceLayoutType.LEFTRIGHT));
        resList.add(initAssetItem("animals_01","face/animals/icon_1.jpg","face/animals/1.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_02","face/animals/icon_2.jpg","face/animals/2.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_03","face/animals/icon_3.jpg","face/animals/3.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_04","face/animals/icon_4.jpg","face/animals/4.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_05","face/animals/icon_5.jpg","face/animals/5.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_06","face/animals/icon_6.jpg","face/animals/6.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_07","face/animals/icon_7.jpg","face/animals/7.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_08","face/animals/icon_8.jpg","face/animals/8.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_09","face/animals/icon_9.jpg","face/animals/9.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_11","face/animals/icon_11.jpg","face/animals/11.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_12","face/animals/icon_12.jpg","face/animals/12.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_13","face/animals/icon_13.jpg","face/animals/13.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_14","face/animals/icon_14.jpg","face/animals/14.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_18","face/animals/icon_18.jpg","face/animals/18.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_19","face/animals/icon_19.jpg","face/animals/19.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_22","face/animals/icon_22.jpg","face/animals/22.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_23","face/animals/icon_23.jpg","face/animals/23.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_24","face/animals/icon_24.jpg","face/animals/24.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_25","face/animals/icon_25.jpg","face/animals/25.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_26","face/animals/icon_26.jpg","face/animals/26.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("animals_27","face/animals/icon_27.jpg","face/animals/27.jpg", FaceRes.FaceLayoutType.LEFTRIGHT));
        resList.add(initAssetItem("animals_28","face/animals/icon_28.jpg","face/animals/28.jpg", FaceRes.FaceLayoutType.DOWNUP));

        // Hero entries keep their icons in a separate icon subfolder instead of using an icon_
        // file prefix, so icon and image paths differ by directory, not only by file name.
        resList.add(initAssetItem("face_hero_001","face/hero/icon/01.jpg","face/hero/01.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("face_hero_003","face/hero/icon/03.jpg","face/hero/03.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("face_hero_011","face/hero/icon/11.jpg","face/hero/11.jpg", FaceRes.FaceLayoutType.DOWNUP));

        resList.add(initAssetItem("face_facial_001","face/facial/icon/001_icon.jpg","face/facial/001.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("face_facial_002","face/facial/icon/002_icon.jpg","face/facial/002.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("face_facial_003","face/facial/icon/003_icon.jpg","face/facial/003.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("face_facial_005","face/facial/icon/005_icon.jpg","face/facial/005.jpg", FaceRes.FaceLayoutType.DOWNUP));
        resList.add(initAssetItem("face_facial_008","face/facial/icon/008_icon.jpg","face/facial/008.jpg", FaceRes.FaceLayoutType.DOWNUP));


    }

    /**
     * Builds a FaceRes without setting a layout type, so the result carries whatever FaceRes holds
     * by default. Both the icon and the full image are tagged ASSERT.
     */
    protected FaceRes initAssetItem(String name, String iconName, String imageName){
        FaceRes item = new FaceRes();
        item.setName(name);

        item.setIconFileName(iconName);
        item.setIconType(TRes.LocationType.ASSERT);

        item.setImageFileName(imageName);
        item.setLocationType(TRes.LocationType.ASSERT);
        return item;
    }

    /**
     * Same as the three-argument form plus the layout type. Every entry in init is built through
     * this overload, so each listed resource gets an explicit FaceLayoutType.
     */
    protected FaceRes initAssetItem(String name, String iconName, String imageName,FaceRes.FaceLayoutType facetype){
        FaceRes item = new FaceRes();
        item.setName(name);

        item.setIconFileName(iconName);
        item.setIconType(TRes.LocationType.ASSERT);

        item.setImageFileName(imageName);
        item.setLocationType(TRes.LocationType.ASSERT);

        item.setFaceLayoutType(facetype);
        return item;
    }

    @Override
    public int getCount() {
        // Counts duplicates left by repeated init calls, and returns 0 until init has run.
        return resList.size();
    }

    @Override
    public FaceRes getRes(int pos) {
        // Direct list access: pos must be in 0 to getCount()-1, otherwise ArrayList.get throws
        // IndexOutOfBoundsException.
        return resList.get(pos);
    }

    @Override
    public TRes getRes(String name) {
        // Linear scan in insertion order that stops at the first entry whose name compares equal.
        // With duplicates the earliest copy wins, and null comes back when no name matches.
        TRes res = null;
        for (int i=0;i<resList.size();i++){
            TRes r = resList.get(i);
            if (r.getName().compareTo(name)==0){
                res = r;
                break;
            }
        }
        return res;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }
}
