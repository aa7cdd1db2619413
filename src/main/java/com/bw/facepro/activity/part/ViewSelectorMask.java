/*
 * A panel that lists every resource from a MaskManager in a horizontal list. Tapping an item
 * highlights it in the adapter and reports its 1-based position through OnLinearChangedListener.
 * Tapping the backdrop hides the panel.
 */
package com.bw.facepro.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.bw.facepro.R;
import com.bw.facepro.resource.TManager;
import com.bw.facepro.resource.TRes;
import com.bw.facepro.resource.manager.MaskManager;
import com.bw.facepro.widget.HorizontalListView;
import com.bw.facepro.widget.ScrollBarArrayAdapter;

public class ViewSelectorMask extends FrameLayout implements AdapterView.OnItemClickListener {

	MaskManager mManager = new MaskManager();

	public ViewSelectorMask(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_selector_mask, this, true);
		toolView = (HorizontalListView)findViewById(R.id.horizontalListView2);
		// The adapter is built in the constructor after toolView is found, since setDataAdapter
		// writes to it.
		setDataAdapter(mManager);

		layout_mask = findViewById(R.id.layout_mask);

		layout_mask.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setVisibility(View.INVISIBLE);
			}
		});
	}

	public void setModeListener(OnLinearChangedListener listener) {
		mListener = listener;
	}

	private void setDataAdapter(TManager efectManager) {
		// The array is sized by getCount and filled by index from 0 to count − 1. An empty manager
		// gives an empty list.
		TRes[] effectRes = new TRes[efectManager.getCount()];
		for (int i = 0; i < effectRes.length; i++) {
			TRes res = efectManager.getRes(i);
			effectRes[i] = res;
		}
		ScrollBarArrayAdapter effectListAdapter = new ScrollBarArrayAdapter(getContext(), effectRes);
		toolView.setAdapter(effectListAdapter);
		toolView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		((ScrollBarArrayAdapter) arg0.getAdapter()).setSelectPosition(pos);
		// Reports a 1-based position: pos 0 gives 1 and pos 2 gives 3. setModeListener must be
		// called before any item is clicked.
		mListener.linearChanged(pos + 1);
	}

	OnLinearChangedListener mListener;
	HorizontalListView toolView;

	View vLens;
	View vArt;
	View vBokeh;
	View vSel_Lens;
	View vSel_Art;
	View vSel_Bokeh;
	View layout_mask;
}
