/*
 * Feeds a grid with image resources: initData copies every entry of a freshly initialised
 * FaceManager into mItems, and getView binds one entry per cell. Every cell that getView hands out
 * is kept in bitmapHash, so clearAll can clear all of them later. setContext must be called before
 * the first getView, because new cells are built from mContext.
 */
package com.bw.facepro.fragment.face;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bw.facepro.resource.ImageRes;
import com.bw.facepro.resource.TManager;
import com.bw.facepro.resource.TRes;
import com.bw.facepro.resource.manager.FaceManager;
import com.bw.facepro.view.GridIconItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FaceGridAdapter extends BaseAdapter
{
	public enum FrameDataType
	{
		SIMPLE, ASSERT;
	}

	List<ImageRes> mItems = new ArrayList<ImageRes>();
	/**
	 * Maps each cell to itself, so a recycled cell is stored once however often it is rebound;
	 * nothing removes entries.
	 */
	HashMap<GridIconItemView, GridIconItemView> bitmapHash = new HashMap<GridIconItemView, GridIconItemView>();

	/**
	 * @param context
	 *            the context to set
	 */
	public void setContext(Context context)
	{
		this.mContext = context;
	}

	private Context mContext;

	/**
	 * Appends, so calling it twice lists each resource twice; an entry that is not an ImageRes
	 * throws ClassCastException at the cast.
	 */
	public void initData()
	{

		FaceManager faceManager = new FaceManager();
		faceManager.init();

		TManager tManager = faceManager;
		int count = tManager.getCount();
		for (int i = 0; i < count; i++)
		{
			TRes res = tManager.getRes(i);
			ImageRes frmRes = (ImageRes) res;
 
			mItems.add(frmRes);
		} 
	}

	@Override
	public int getCount()
	{
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void clearAll()
	{
		Iterator<GridIconItemView> iterator = bitmapHash.keySet().iterator();
		while (iterator.hasNext())
		{
			GridIconItemView imageView = iterator.next();
			imageView.clear();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = new GridIconItemView(mContext);
		}
		else
		{
			// A reused cell is cleared before it takes its new item.
			GridIconItemView v = (GridIconItemView) convertView;
			v.clear();
		}
		GridIconItemView v = (GridIconItemView) convertView;
		v.setDataItem(mItems.get(position));
		if (bitmapHash.get(v) == null)
			bitmapHash.put(v, v);
		return convertView;
	}

}
