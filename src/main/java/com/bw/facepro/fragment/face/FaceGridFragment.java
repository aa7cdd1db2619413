/*
 * Hosts the face grid: onCreateView inflates the layout, builds and fills a FaceGridAdapter with
 * the activity as context, and turns each tap into a callback carrying the tapped resource.
 * onDestroy asks the adapter to clear its cells before the fragment is torn down.
 */
package com.bw.facepro.fragment.face;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bw.facepro.R;
import com.bw.facepro.resource.TRes;

public class FaceGridFragment extends Fragment
{
 

	public interface OnFaceGridIconItemClickListener
	{
		public void onFaceIconItemClick(TRes frmRes);
	}

	private GridView mGridView;
	private FaceGridAdapter mAdapter;
	private OnFaceGridIconItemClickListener listener;

	public FaceGridFragment()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View v = inflater.inflate(R.layout.face_grid_view, container, false);
		mGridView = (GridView) v.findViewById(R.id.frame_gridView);
		mAdapter = new FaceGridAdapter();
		mAdapter.setContext(this.getActivity());
		mAdapter.initData();
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id)
			{
				// The listener is read at tap time, so it may be set before or after the view
				// exists; with none set, the tap is ignored.
				TRes frmRes = (TRes) mAdapter.getItem(pos);
				if (listener != null)
				{
					listener.onFaceIconItemClick(frmRes);
				} 
			}

		});
		mGridView.setAdapter(mAdapter);
		return v;
	}

	public void setOnFaceGridIconItemClickListener(OnFaceGridIconItemClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onDestroy()
	{
		clearBitmapMemory();
		super.onDestroy();
	}

	public void clearBitmapMemory()
	{
		// mAdapter stays null if onCreateView never ran.
		if (mAdapter != null)
		{
			mAdapter.clearAll();
		}
	}
}
