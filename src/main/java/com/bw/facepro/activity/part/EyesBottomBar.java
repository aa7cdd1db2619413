/*
 * A bottom bar inflated from view_eyes_bottom_bar with three tappable items. Each tap passes one
 * of the BOTTOM_ constants to the registered listener, and a tap before any listener is set does
 * nothing. The icon setters swap the image of the eyes item or the split item.
 */
package com.bw.facepro.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bw.facepro.R;

public class EyesBottomBar extends LinearLayout {

	/**
	 * Codes passed to onEyesBottomItemClick. The split item reports BOTTOM_EDIT, whose value is 2.
	 */
	public final static int BOTTOM_EYES = 4;
	public final static int BOTTOM_EDIT = 2;
	public final static int BOTTOM_SHARE = 3;

	private View ly_eyes_bottom_eyes;
	private View ly_eyes_bottom_split;
	private View ly_eyes_bottom_share;

	EyesBottomBar.OnEyesBottomBarListener listener;

	public interface OnEyesBottomBarListener {
		void onEyesBottomItemClick(int i);
	}

	public EyesBottomBar(Context context) {
		super(context);
		init(context);
	}

	public EyesBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both constructors run init, so a bar built in code and one inflated from XML get the
		// same children.
		init(getContext());
	}

	public void setOnEyesBottomBarListener(
			EyesBottomBar.OnEyesBottomBarListener listener) {
		this.listener = listener;
	}

	private void init(Context context) {
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the layout's views become children of this bar and findViewById
		// below can find them.
		mInflater.inflate(R.layout.view_eyes_bottom_bar, this, true);

		ly_eyes_bottom_eyes = findViewById(R.id.ly_eyes_bottom_eyes);
		ly_eyes_bottom_split = findViewById(R.id.ly_eyes_bottom_split);
		ly_eyes_bottom_share = findViewById(R.id.ly_eyes_bottom_share);

		ly_eyes_bottom_eyes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onEyesBottomItemClick(EyesBottomBar.BOTTOM_EYES);
				}
			}
		});

		ly_eyes_bottom_split.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onEyesBottomItemClick(EyesBottomBar.BOTTOM_EDIT);
				}
			}
		});

		ly_eyes_bottom_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onEyesBottomItemClick(EyesBottomBar.BOTTOM_SHARE);
				}
			}
		});
	}

	public void setEyesText(String txt) {
	}

	public void setEyesResourceId(int resourceId) {
		// Looks the view up on each call. The id must exist in the inflated layout, or the cast
		// result is null.
		ImageView im_eyes = (ImageView) findViewById(R.id.im_eyes);
		im_eyes.setImageResource(resourceId);
	}

	public void setSplitResourceId(int resourceId) {
		ImageView im_split = (ImageView) findViewById(R.id.im_split);
		im_split.setImageResource(resourceId);
	}
}
