/*
 * A share bar overlay inflated from R.layout.view_selector_share: tapping the background mask
 * hides it, while three buttons save the bitmap given to setShareBitmap, send it to Instagram, or
 * hand it to other apps. Each button does nothing until both setActivity and setShareBitmap have
 * supplied non-null values. The optional OnShareBarEventListener is told when a save starts, when
 * it finishes and when the mask hides the bar.
 */
package com.bw.facepro.activity.part;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baiwang.lib.bitmap.BitmapUtil;
import com.baiwang.lib.share.AsyncCameraRollSave;
import com.baiwang.lib.share.ShareOtherApp;
import com.bw.facepro.R;

public class ViewSelectorShare extends RelativeLayout {
	FrameLayout view_save_roll;
	FrameLayout view_instagram;
	FrameLayout view_more;
	Activity activity;
	private FrameLayout bg_mask;
	private FrameLayout layout_share_container;
	Bitmap shareBitmap;
	Boolean oneImage = true;
	OnShareBarEventListener listener;

	public ViewSelectorShare(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {

		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_selector_share, this, true);
		

		bg_mask = (FrameLayout) findViewById(R.id.bg_mask);
		// Tapping the dimmed area hides the whole bar first, then tells the listener, if one is
		// set.
		bg_mask.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setVisibility(View.INVISIBLE);

				if (listener != null)
					listener.onShareBarDisappear();
			}
		});
		layout_share_container = (FrameLayout) findViewById(R.id.layout_share_container);
		// A click handler that does nothing makes the panel consume taps on itself rather than
		// leave them to views behind it.
		layout_share_container.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		view_save_roll = (FrameLayout) findViewById(R.id.view_save_roll);

		view_save_roll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(shareBitmap != null && shareBitmap.isRecycled())
					Log.v("t","tst");

				// Needs both the bitmap and the activity; with either missing the tap is ignored
				// and no callback fires.
				if (shareBitmap != null && activity != null) {
					
					if(listener!=null)
						listener.onSaveBegin();
					
					// The lock is held only while executeAsyncTask is called, so it covers
					// starting the save, not the saving work that runs afterwards.
					synchronized (shareBitmap) {

						// Only a successful save is passed on to the listener; a failed save
						// reports nothing back, so onSaveBegin need not be followed by
						// onSaveFinish.
						AsyncCameraRollSave.executeAsyncTask(activity, "FacePro",
								shareBitmap,
								new AsyncCameraRollSave.OnCameraRollSaveEventListener() {

									@Override
									public void onSaveFinish() {
										if (listener != null)
											listener.onSaveFinish();
									}

									@Override
									public void onSaveFail() {

									}
								});
					}
				}

			}

		});

		view_instagram = (FrameLayout) findViewById(R.id.view_instagram);
		

		view_instagram.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (shareBitmap != null && activity != null) {
					
					boolean targetinstalled = ShareOtherApp
							.isInstagramInstall(getContext());
					// Without Instagram a toast is shown instead; oneImage starts true and nothing
					// in this class changes it, so the bitmap is sent whenever Instagram is
					// installed.
					if (targetinstalled) {
						if (oneImage) {
							ShareOtherApp.toInstagram(activity, shareBitmap, 0);
						}

					} else {
						Toast.makeText(activity, "Need Install Instagram!",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		view_more = (FrameLayout) findViewById(R.id.view_more);

		view_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (shareBitmap != null && activity != null) {
					ShareOtherApp.toOtherApp(activity, null, "FacePro",
							"#FacePro", shareBitmap);
				}

			}
		});

	}

	public void setShareBarEventListener(OnShareBarEventListener listener) {
		this.listener = listener;
	}

	/**
	 * onSaveBegin fires just before the save task starts, onSaveFinish only on success, and
	 * onShareBarDisappear only when the mask is tapped.
	 */
	public interface OnShareBarEventListener
	{
		public void onSaveBegin();
		public void onSaveFinish();
		public void onShareBarDisappear();
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Bitmap getShareBitmap() {
		return shareBitmap;
	}

	/**
	 * Passing null hands the current bitmap to BitmapUtil.ourBitmapRecycle before the field is
	 * cleared; a non-null bmp replaces the old one without that call, so the caller still owns the
	 * old bitmap.
	 */
	public void setShareBitmap(Bitmap bmp) {
		
		if(bmp ==null)
		{
			BitmapUtil.ourBitmapRecycle(shareBitmap, true);
		}
		shareBitmap = bmp;
	}

}
