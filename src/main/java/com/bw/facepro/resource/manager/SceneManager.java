/*
 * Keeps a catalogue of scene image resources, currently one entry whose icon and image point at
 * the same file, and serves it by position or by name through TManager. The list stays empty until
 * init runs, as no constructor calls it.
 */
package com.bw.facepro.resource.manager;

import com.bw.facepro.resource.ImageRes;
import com.bw.facepro.resource.TManager;
import com.bw.facepro.resource.TRes;

import java.util.ArrayList;
import java.util.List;

public class SceneManager implements TManager {

    List<ImageRes> resList = new ArrayList<ImageRes>();

    public void init(){


        // After one init, both position 0 and the name scene_001 resolve to this entry; a repeated
        // call appends a duplicate.
        resList.add(initAssetItem("scene_001","scene/01.jpg","scene/01.jpg"));
    }

    protected ImageRes initAssetItem(String name, String iconName, String imageName){
        ImageRes item = new ImageRes();
        item.setName(name);

        item.setIconFileName(iconName);
        item.setIconType(TRes.LocationType.ASSERT);

        item.setImageFileName(imageName);
        item.setLocationType(TRes.LocationType.ASSERT);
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
