/*
 * Builds the twelve edit-tool entries: the constructor loads each icon from the tools folder of
 * the assets and adds it, in the order written, as a map. In each map the "image" key holds the
 * bitmap and the "text" key holds the icon's base file name. Bitmaps are decoded from the
 * application's resources, not from the context passed in, and all of them are loaded up front
 * when the adapter is created.
 */
package com.bw.facepro.resource.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.baiwang.lib.bitmap.BitmapUtil;
import com.bw.facepro.application.FaceProApplication;
import com.bw.facepro.view.custom.ImageAdapter;

import java.util.HashMap;
import java.util.Map;

public class EditAdapter extends ImageAdapter
{

	public EditAdapter(Context context)
	{
		super(context);
		
	    // Taken from FaceProApplication rather than from the constructor's context, so asset
	    // loading does not depend on which context created the adapter.
	    Resources res = FaceProApplication.getContext().getResources();
	    Bitmap bmp = null;	    
	    Map<String, Object> map = null;
	    
		// Pattern repeated for every tool: a fresh map, the bitmap under "image", and the matching
		// key string under "text"; for example, tools/edit_zoom.png pairs with edit_zoom.
		map = new HashMap<String, Object>();
		bmp = BitmapUtil.getImageFromAssetsFile(res, "tools/edit_zoom.png");
		map.put("image", bmp);
		map.put("text", "edit_zoom");
		addObject(map);	
		
		map = new HashMap<String, Object>();
		bmp = BitmapUtil.getImageFromAssetsFile(res, "tools/edit_narrow.png");
		map.put("image", bmp);
		map.put("text", "edit_narrow");
		addObject(map);	
		
		map = new HashMap<String, Object>();
		bmp = BitmapUtil.getImageFromAssetsFile(res, "tools/edit_up.png");
		map.put("image", bmp);
		map.put("text", "edit_up");
		addObject(map);	
		
		map = new HashMap<String, Object>();
		bmp = BitmapUtil.getImageFromAssetsFile(res, "tools/edit_down.png");
		map.put("image", bmp);
		map.put("text", "edit_down");
		addObject(map);	
		
		map = new HashMap<String, Object>();
		bmp = BitmapUtil.getImageFromAssetsFile(res, "tools/edit_left.png");
		map.put("image", bmp);
		map.put("text", "edit_left");
		addObject(map);	
		
		map = new HashMap<String, Object>();
		bmp = BitmapUtil.getImageFromAssetsFile(res, "tools/edit_right.png");
		map.put("image", bmp);
		map.put("text", "edit_right");
		addObject(map);	
		
		map = new HashMap<String, Object>();
		bmp = BitmapUtil.getImageFromAssetsFile(res, "tools/edit_rotationleft.png");
		map.put("image", bmp);
		map.put("text", "edit_rotationleft");
		addObject(map);	
		
		map = new HashMap<String, Object>();
		bmp = BitmapUtil.getImageFromAssetsFile(res, "tools/edit_rotationright.png");
		map.put("image", bmp);
		map.put("text", "edit_rotationright");
		addObject(map);	
		
		map = new HashMap<String, Object>();
		bmp = BitmapUtil.getImageFromAssetsFile(res, "tools/edit_eversion.png");
		map.put("image", bmp);
		map.put("text", "edit_eversion");
		addObject(map);	
		
		map = new HashMap<String, Object>();
		bmp = BitmapUtil.getImageFromAssetsFile(res, "tools/edit_upturn.png");
		map.put("image", bmp);
		map.put("text", "edit_upturn");
		addObject(map);	
		
		// The last two entries, edit_left90 and edit_right90, come after the other ten.
		map = new HashMap<String, Object>();
		bmp = BitmapUtil.getImageFromAssetsFile(res, "tools/edit_left90.png");
		map.put("image", bmp);
		map.put("text", "edit_left90");
		addObject(map);	
		
		map = new HashMap<String, Object>();
		bmp = BitmapUtil.getImageFromAssetsFile(res, "tools/edit_right90.png");
		map.put("image", bmp);
		map.put("text", "edit_right90");
		addObject(map);	
	}
}
