/*
 * Feeds the eyes grid one cell per EyesRes loaded from EyesManager, each drawn by an
 * EyesGridIconItemView sized as a wide strip of the screen. Every cell view it creates is
 * remembered so clearAll can clear them all later. setContext must be called before getView, and
 * initData before the grid shows anything.
 */
package com.bw.facepro.fragment.eyes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.baiwang.lib.sysutillib.ScreenInfoUtil;
import com.bw.facepro.resource.TManager;
import com.bw.facepro.resource.TRes;
import com.bw.facepro.resource.manager.EyesManager;
import com.bw.facepro.resource.res.EyesRes;
import com.bw.facepro.view.EyesGridIconItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class EyesGridAdapter extends BaseAdapter{
	private Context mContext;
	List<EyesRes> mItems = new ArrayList<EyesRes>();
	/**
	 * Used as a set of every cell view handed out, with each view as both key and value; recycled
	 * views are already in it, so it grows only when a new view is created.
	 */
	HashMap<EyesGridIconItemView,EyesGridIconItemView> bitmapHash = new HashMap<EyesGridIconItemView, EyesGridIconItemView>();
	
	public EyesGridAdapter() {
		super();
	}

	public void setContext(Context context) {
		this.mContext = context;
	}
	
	/**
	 * Appends rather than replaces, so a second call would list every resource twice; the cast
	 * expects every resource from EyesManager to be an EyesRes.
	 */
	public void initData()
	{
		EyesManager eyesManager = new EyesManager();
		eyesManager.init();
		TManager tManager = eyesManager;
		int count = tManager.getCount();
		for (int i = 0; i < count; i++) {
			TRes res =  tManager.getRes(i);
			EyesRes eyesRes = (EyesRes)res;
			mItems.add(eyesRes);
		}
	}

	@Override
	public int getCount() {
		return (mItems == null) ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Clears every remembered view, on screen or not, but keeps the views and mItems, so the
	 * adapter can still bind items afterwards.
	 */
	public void clearAll()
	{
		Iterator<EyesGridIconItemView> iter = bitmapHash.keySet().iterator();     
		while (iter.hasNext())
		{     
			EyesGridIconItemView imageView = iter.next() ;
			imageView.clear();
		}
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled view is cleared of its previous item before it is rebound; the cast expects
		// convertView to come from this adapter.
		if (convertView == null) {
			convertView = new EyesGridIconItemView(mContext);
		} else {
			EyesGridIconItemView v = (EyesGridIconItemView)convertView;
			v.clear();
		}
		EyesGridIconItemView v = (EyesGridIconItemView)convertView;
        
        // Width is the screen width less 20dp and height is width / 4.04; on a 1080px screen at
        // density 3 that gives 1080 - 60 = 1020 wide and 252 high.
        int dstWight = ScreenInfoUtil.screenWidth(mContext)-ScreenInfoUtil.dip2px(mContext, 20);
        int dstHeight = (int)(dstWight/4.04f);
        ViewGroup.LayoutParams ly = v.getLayoutParams();
		if(ly==null) {
			ly = new AbsListView.LayoutParams(dstWight,dstHeight);
			v.setLayoutParams(ly);
		} else {
			ly.width = dstWight;
			ly.height = dstHeight;
		}
		
		
		v.setDataItem(mItems.get(position));
		if(bitmapHash.get(v)==null)
			bitmapHash.put(v, v);
		

	
		return convertView;
	}

}
