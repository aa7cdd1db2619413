/*
 * A picker overlay inflated from R.layout.view_selector_splits: four images report a split count
 * of 3, 4, 5 or 6 to the OnModeChangedListener, and tapping the mask hides the picker. Choosing a
 * count does not hide the picker, so the listener decides what happens next.
 */
package com.bw.facepro.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bw.facepro.R;

public class ViewSelectorSplits extends FrameLayout {

	public static final int splitCount = 4;

	OnLinearChangedListener coverListener;
	SeekBar trans_bar;
	int minTrans = 0;
	int maxTrans = 100;
	View layout_mask;

	ImageView threeImageView;
	ImageView fourImageView;
	ImageView fiveImageView;
	ImageView sixImageView;
	OnModeChangedListener modeListener;

	public ViewSelectorSplits(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_selector_splits, this, true);

		this.layout_mask = findViewById(R.id.layout_mask);

		// This only hides the view; unlike the share bar no callback fires, so the owner is not
		// told the picker closed.
		this.layout_mask.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setVisibility(INVISIBLE);

			}
		});

		// Each image maps to a fixed count, img_3 to 3 up to img_6 to 6, and the value is passed
		// on unchecked.
		threeImageView = (ImageView) findViewById(R.id.img_3);
		threeImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				selectSplit(3);

			}
		});

		fourImageView = (ImageView) findViewById(R.id.img_4);
		fourImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				selectSplit(4);

			}
		});

		fiveImageView = (ImageView) findViewById(R.id.img_5);
		fiveImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				selectSplit(5);

			}
		});

		sixImageView = (ImageView) findViewById(R.id.img_6);
		sixImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				selectSplit(6);

			}
		});

	}

	/**
	 * The listener is called without a null check, so setOnModeChangeListener must run before any
	 * image can be tapped, otherwise the tap throws NullPointerException.
	 */
	private void selectSplit(int sp) {
		
		modeListener.modeChanged(sp);
	}

	public void setOnModeChangeListener(OnModeChangedListener modeListener) {

		this.modeListener = modeListener;
	}

}
