/*
 * Shows the eyes resources in a grid and passes the tapped one to an optional listener. Each
 * onCreateView builds a new adapter and loads its data, and onDestroy asks that adapter to clear
 * its cell views.
 */
package com.bw.facepro.fragment.eyes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bw.facepro.R;
import com.bw.facepro.resource.TRes;

public class EyesGridFragment extends Fragment {

	private GridView mGridView;
	private EyesGridAdapter mAdapter;

	private OnEyesGridIconItemClickListener listener;

	public interface OnEyesGridIconItemClickListener {
		void onEyesIconItemClick(TRes eyesRes);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.eyes_grid_view, container, false);
		mGridView = (GridView) v.findViewById(R.id.frame_gridView);
		mAdapter = new EyesGridAdapter();
		mAdapter.setContext(this.getActivity());
		mAdapter.initData();

		// The tapped position picks the resource straight from the adapter; with no listener set
		// the tap is ignored.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {

				TRes eyesRes = (TRes) mAdapter.getItem(pos);
				if (listener != null) {
					listener.onEyesIconItemClick(eyesRes);
				}
			}

		});
		mGridView.setAdapter(mAdapter);

		return v;
	}

	public void setOnEyesGridIconItemClickListener(
			OnEyesGridIconItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDestroy() {
		// mAdapter stays null if the view was never created, and clearBitmapMemory skips that
		// case; clearing runs before super.onDestroy.
		clearBitmapMemory();
		super.onDestroy();
	}

	public void clearBitmapMemory() {
		if (mAdapter != null) {
			mAdapter.clearAll();
		}
	}

}
