/*
 * Adapter for a scrolling row of TRes icons that tracks which icon shows a selection border.
 * getView fills a BorderImageView for each item and records the last view it handed out for each
 * position. setSelectPosition looks that view up by position and moves the border to it.
 */
package com.bw.facepro.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bw.facepro.R;
import com.bw.facepro.resource.TRes;

import java.util.HashMap;

public class ScrollBarArrayAdapter extends ArrayAdapter<TRes> {

	/**
	 * Holds the view most recently returned for each position; because rows are recycled, several
	 * positions can map to the same view.
	 */
	HashMap<Integer, View> posViewMap = new HashMap<Integer, View>();
	private LayoutInflater mInflater;
	BorderImageView mCurSelectedItem;

	
	public ScrollBarArrayAdapter(Context context, TRes[] values) {
		super(context, R.layout.view_widget_selectitem, values);
		
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		 try 
	      {
			TRes posRes = getItem(position);
	        Holder holder;
	        if (convertView == null) 
	        {
	            convertView = mInflater.inflate(R.layout.view_widget_selectitem, parent, false);
	            BorderImageView icon = (BorderImageView) convertView.findViewById(R.id.item_icon);
	            icon.setTag(posRes);
	            holder = new Holder();
	            holder.icon = icon;
	            convertView.setTag(holder);
	            
	        } else {
	            holder = (Holder) convertView.getTag();
	            holder.icon.setTag(posRes);
	            
		        // A reused row frees the icon bitmap it showed before, since each Holder keeps the
		        // bitmap it last displayed.
		        if(holder.iconBitmap !=null && !holder.iconBitmap.isRecycled()){
		        	holder.iconBitmap.recycle();
		        	holder.iconBitmap = null;
		        }
	        }
	        
	        Bitmap bmp = posRes.getIconBitmap();
	        holder.icon.setImageBitmap(bmp);
	        holder.iconBitmap = bmp;
	        
	        this.posViewMap.put(position, convertView);
	        
	      }catch(Exception  ex){
	    	  ex.printStackTrace();
	      }

		return convertView;
	}

	public void setSelectPosition(int pos){

		View sel_View = posViewMap.get(pos);
		Holder hd = (Holder)sel_View.getTag();
		
		BorderImageView img_v = hd.icon;
		// Selecting the icon that is already selected changes nothing; otherwise the previous
		// border is cleared before the new one is shown.
		if(img_v != mCurSelectedItem){
			if(mCurSelectedItem!=null){
				mCurSelectedItem.setShowBorder(false);
			}
			img_v.setShowBorder(true);
		}
		
		mCurSelectedItem = img_v;
	}

	private static class Holder {
        public BorderImageView icon;
        public Bitmap iconBitmap;
}
}
