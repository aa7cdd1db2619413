/*
 * A horizontal row that builds one child view per adapter item and reports taps to a listener
 * along with the item's "text" value.
 */
package com.bw.facepro.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Map;

public class ImageLayout extends LinearLayout {

	private ImageAdapter adapter;

	public ImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;


	}
	private Context context;
	public void setAdapter(ImageAdapter  adapter) {
		this.adapter = adapter;
    // Rebuilding starts from an empty row, so calling setAdapter again replaces the children
    // instead of appending; a null adapter leaves the row empty.
    removeAllViews();
    if (adapter != null) {
	    for (int i = 0; i < adapter.getCount(); i++) { 
	    	// Captured per item, so each click handler reports its own map's text entry.
	    	final Map<String, Object> map = adapter.getItem(i);
	    	View view = adapter.getView(i, null, null);
	    	view.setPadding(20, 10, 20, 5);
	    	view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mitemListener != null)
							mitemListener.ItemClick(v,map.get("text").toString());
					
					}

				});
	      
	      this.setOrientation(HORIZONTAL);
	      this.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)); //是LinearLayout的addView方法

	    }
    }
	}
	  
	public   interface   OnItemClickListener    
	{
		void ItemClick(View v,String text);
	}

	/**
	 * Stays null until it is set, and clicks are ignored while it is null.
	 */
	public OnItemClickListener mitemListener;
	public  void setOnItemClickListener(OnItemClickListener   itemListener)
	{
		mitemListener=itemListener;
	}
}
