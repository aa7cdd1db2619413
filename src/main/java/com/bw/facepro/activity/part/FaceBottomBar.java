/*
 * A bottom bar inflated from view_face_bottom_bar with face, edit and share items. Each tap sends
 * its BOTTOM_ code to the registered listener, and a tap with no listener does nothing.
 * setBlendEditText swaps the edit icon.
 */
package com.bw.facepro.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bw.facepro.R;

public class FaceBottomBar extends LinearLayout {

	/**
	 * Face reports 4, edit 2 and share 3; edit and share use the same values as in EyesBottomBar.
	 */
	public final static int BOTTOM_FACE = 4;
	public final static int BOTTOM_EDIT = 2;
	public final static int BOTTOM_SHARE = 3;

	private View ly_face_bottom_face;
	private View ly_face_bottom_edit;
	private View ly_face_bottom_share;

	private ImageView im_edit;

	OnFaceBottomBarListener listener;

	public interface OnFaceBottomBarListener {
		void onFaceBottomItemClick(int i);
	}

	public FaceBottomBar(Context context) {
		super(context);
		init(context);
	}

	public FaceBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both constructors run init, so code and XML creation give the same children.
		init(getContext());
	}

	public void setOnFaceBottomBarListener(OnFaceBottomBarListener listener) {
		this.listener = listener;
	}

	private void init(Context context) {
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_face_bottom_bar, this, true);

		ly_face_bottom_face = findViewById(R.id.ly_face_bottom_face);
		ly_face_bottom_edit = findViewById(R.id.ly_face_bottom_edit);
		ly_face_bottom_share = findViewById(R.id.ly_face_bottom_share);

		// The edit icon is kept in a field, so setBlendEditText can change it without a new
		// lookup.
		im_edit = (ImageView) findViewById(R.id.im_edit);

		ly_face_bottom_face.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onFaceBottomItemClick(FaceBottomBar.BOTTOM_FACE);
				}
			}
		});
		ly_face_bottom_edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onFaceBottomItemClick(FaceBottomBar.BOTTOM_EDIT);
				}

			}
		});
		ly_face_bottom_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onFaceBottomItemClick(FaceBottomBar.BOTTOM_SHARE);
				}

			}
		});
	}

	/**
	 * Replaces the edit item's icon with face_bottom_edit.
	 */
	public void setBlendEditText() {
		im_edit.setImageResource(R.drawable.face_bottom_edit);
	}
}
