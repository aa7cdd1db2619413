/*
 * A panel inflated from view_selector_opacity with a slider and four mode images. Slider progress
 * from 0 to 100 is mapped linearly onto minTrans..maxTrans and passed to the cover listener.
 * Tapping an image reports its mode constant to the mode listener and stores it in mode.
 * setTransparent sets the range and the starting position, and tapping the backdrop hides the
 * panel.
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

public class ViewSelectorFaceControl extends FrameLayout{
	
	public final static int H2AH = 1;
	public final static int H2AV = 2;
	public final static int A2HH = 3;
	public final static int A2HV = 4;
	
	/**
	 * The last chosen mode, one of the four constants above. It starts at H2AH.
	 */
	public int mode = H2AH;
	
	SeekBar trans_bar;
	
	OnLinearChangedListener coverListener;
	OnModeChangedListener modeListener;
	
	View layout_mask;
	
	public ViewSelectorFaceControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_selector_opacity, this, true);
		
		layout_mask = findViewById(R.id.layout_mask);
		
		layout_mask.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setVisibility(View.INVISIBLE);
			}});
		
		trans_bar = (SeekBar) findViewById(R.id.trans_bar);
		trans_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar arg0, int value, boolean arg2) {
				// Example: progress 50 with range 0 to 200 gives 0.5 × 200 + 0 = 100. The cast
				// drops the fraction, so progress 33 with range 0 to 10 gives 3.3, reported as 3.
				float v = ((float)value)/100 * (maxTrans - minTrans) + minTrans; 
				if(coverListener != null){
					coverListener.linearChanged((int)v);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				
			}});
		
		h2ahImageView = (ImageView)findViewById(R.id.img_h2ah);
		h2ahImageView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// selectMode calls modeListener, so setOnModeChangeListener must be called before
				// any image is tapped. The listener is told of the new mode before the field
				// changes.
				selectMode(mode, H2AH);
				mode = H2AH;
			}
			
		});
		h2avImageView = (ImageView)findViewById(R.id.img_h2av);
		h2avImageView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				selectMode(mode, H2AV);
				mode = H2AV;
			}
			
		});
		a2hhImageView = (ImageView)findViewById(R.id.img_a2hh);
		a2hhImageView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				selectMode(mode, A2HH);
				mode = A2HH;
				
			}
			
		});
		a2hvImageView = (ImageView)findViewById(R.id.img_a2hv);
		a2hvImageView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				selectMode(mode, A2HV);
				mode = A2HV;
			}
			
		});
				
	}
	/**
	 * Resets the four images to the drawables one, two, three and four.
	 */
	public void hideButtons(){
		h2ahImageView.setImageResource(R.drawable.one);
		h2avImageView.setImageResource(R.drawable.two);
		a2hhImageView.setImageResource(R.drawable.three);
		a2hvImageView.setImageResource(R.drawable.four);
	}
	private void selectMode(int oldMode, int newMode){
		modeListener.modeChanged(newMode);
	}
	ImageView h2ahImageView;
	ImageView h2avImageView;
	ImageView a2hhImageView;
	ImageView a2hvImageView;
	
	public void setOnCoverChangeListener(OnLinearChangedListener coverListener){
		this.coverListener = coverListener;
	}
	public void setOnModeChangeListener(OnModeChangedListener modeListener) {
		this.modeListener = modeListener;
	}
	/**
	 * Sets the raw progress, 0 to 100, without mapping it through the range. The change callback
	 * then reports the mapped value.
	 */
	public void setAlpha(int defaultValue){
		trans_bar.setProgress(defaultValue);
	}
		
	/**
	 * Range used by the slider mapping. The defaults 0 and 100 make the reported value equal to
	 * the progress.
	 */
	int minTrans = 0;
	int maxTrans = 100;
	/**
	 * Inverse of the slider mapping. For example, default 50 in a range of 0 to 200 gives progress
	 * 25. The range is stored before setProgress, so the callback from that call maps with the
	 * new range. minValue must differ from maxValue.
	 */
	public void setTransparent(int defaultValue, int minValue, int maxValue){
		// The max is fixed at 100 so progress reads as a percent, matching the division by 100 in
		// onProgressChanged.
		trans_bar.setMax(100);
		float v = ((float)(defaultValue - minValue))/((float) (maxValue - minValue))*100;
		this.minTrans = minValue;
		this.maxTrans = maxValue;
		trans_bar.setProgress((int)v);
	}
}
