package com.bw.facepro.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Item maps shown by ImageLayout; each view shows the map's "image" bitmap at the item size.
 */
public class ImageAdapter {

	private Context mContext;
	private List<Map<String, Object>> mItems = new ArrayList<Map<String, Object>>();
	private int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

	public ImageAdapter(Context context) {
		mContext = context;
	}

	public void addObject(Map<String, Object> map) {
		mItems.add(map);
	}

	public int getCount() {
		return mItems.size();
	}

	public Map<String, Object> getItem(int position) {
		return mItems.get(position);
	}

	/**
	 * Sets the size of every item image, in dp.
	 */
	public void setImageItemSize(int width, int height) {
		float density = mContext.getResources().getDisplayMetrics().density;
		itemWidth = (int) (width * density + 0.5f);
		itemHeight = (int) (height * density + 0.5f);
	}

	/**
	 * The image sits in a frame, so the item size stays when the caller sets the frame's layout.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = new ImageView(mContext);
		image.setImageBitmap((Bitmap) mItems.get(position).get("image"));
		FrameLayout item = new FrameLayout(mContext);
		item.addView(image, new FrameLayout.LayoutParams(itemWidth, itemHeight));
		return item;
	}

	/**
	 * Recycles every item's bitmap and empties the list.
	 */
	public void dispose() {
		for (Map<String, Object> map : mItems) {
			Bitmap bmp = (Bitmap) map.get("image");
			if (bmp != null && !bmp.isRecycled())
				bmp.recycle();
		}
		mItems.clear();
	}
}
