/*
 * Holds ten mask image resources, mask_001 to mask_010, each with only an icon path under mask/
 * marked ASSERT, and serves them by position or by name through TManager.
 */
package com.bw.facepro.resource.manager;

import com.bw.facepro.resource.ImageRes;
import com.bw.facepro.resource.TManager;
import com.bw.facepro.resource.TRes;

import java.util.ArrayList;
import java.util.List;

public class MaskManager implements TManager{

    List<ImageRes> resList = new ArrayList<ImageRes>();

    /**
     * Fills the list at construction, so a new instance reports 10 entries at once. Calling init
     * again appends another ten, and name lookups keep returning the first copy.
     */
    public MaskManager(){
        init();
    }

    public void init(){


        resList.add(initAssetItem("mask_001","mask/1.png"));
        resList.add(initAssetItem("mask_002","mask/2.png"));
        resList.add(initAssetItem("mask_003","mask/3.png"));
        resList.add(initAssetItem("mask_004","mask/4.png"));
        resList.add(initAssetItem("mask_005","mask/5.png"));
        resList.add(initAssetItem("mask_006","mask/6.png"));
        resList.add(initAssetItem("mask_007","mask/7.png"));
        resList.add(initAssetItem("mask_008","mask/8.png"));
        resList.add(initAssetItem("mask_009","mask/9.png"));
        resList.add(initAssetItem("mask_010","mask/10.png"));

    }

    /**
     * Sets only the name and icon fields; no image file name or location type is set here.
     */
    protected ImageRes initAssetItem(String name, String iconName){
        ImageRes item = new ImageRes();
        item.setName(name);

        item.setIconFileName(iconName);
        item.setIconType(TRes.LocationType.ASSERT);
        return item;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public ImageRes getRes(int pos) {
        return resList.get(pos);
    }

    @Override
    public TRes getRes(String name) {
        // Returns null when no name matches; with duplicate names the earliest entry is returned.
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
