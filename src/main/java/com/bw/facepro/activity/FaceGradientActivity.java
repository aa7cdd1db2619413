/*
 * Shows the cropped image saved by the crop screen, lets the user tune the face effect with a
 * control bar or pick a face resource from a list screen, and shares or saves the rendered result.
 * onResume loads "face.jpg" from the bitmap cache once, 200 ms after showing a progress dialog.
 * The bottom bar decides which of the control and share sub-bars is visible. isBottomSubViewShow
 * records whether Back should close a sub-bar rather than the screen. The share bar reports the
 * start and end of a save through the listener methods, which show and hide the same dialog.
 */
package com.bw.facepro.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baiwang.lib.ad.AdLoader;
import com.baiwang.lib.ad.AdLoaderFactory;
import com.baiwang.lib.io.BitmapIoCache;
import com.baiwang.lib.sysutillib.ScreenInfoUtil;
import com.baiwang.lib.sysutillib.SysInfoUtil;
import com.bw.facepro.R;
import com.bw.facepro.activity.part.FaceBottomBar;
import com.bw.facepro.activity.part.FragmentProcessDialog;
import com.bw.facepro.activity.part.OnLinearChangedListener;
import com.bw.facepro.activity.part.OnModeChangedListener;
import com.bw.facepro.activity.part.ViewSelectorFaceControl;
import com.bw.facepro.activity.part.ViewSelectorShare;
import com.bw.facepro.resource.FaceRes;
import com.bw.facepro.resource.manager.FaceManager;
import com.bw.facepro.view.FaceGradientView;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.androidsdk.IMBrowserActivity;

public class FaceGradientActivity extends FragmentActivity implements ViewSelectorShare.OnShareBarEventListener,
		FaceBottomBar.OnFaceBottomBarListener {
	static final int PICK_IMAGE = 1;
	static final int CROP_IMAGE = 2;
	/**
	 * Request code for the face list screen; onActivityResult acts only on this one.
	 */
	static final int FACE_REQUEST_CODE = 1;

	
	private FaceGradientView mainView;
	private Bitmap srcBitmap;
	/**
	 * Side length in pixels of the square main view, set in initView.
	 */
	private int containerWidth = 0;
	/**
	 * The last rendered result given to the share bar; it is recycled in onDestroy after the bar's
	 * reference is cleared.
	 */
	private Bitmap shareBitmap;
	private View homeView;
	private FragmentProcessDialog dlg;
	/**
	 * Set true before the delayed load, and never reset here, so the image is read only on the
	 * first resume.
	 */
	private boolean isCropedImage = false;
	
	private View backView;
	private LinearLayout btFace;
	private LinearLayout bt_left;
	private LinearLayout bt_mid;
	private ViewSelectorFaceControl bar_control;
	
	private ViewSelectorShare bar_share;
	IMBrowserActivity browserActivity;
	
	/**
	 * True while a sub-bar is open; onKeyDown uses it to decide whether Back closes the bar or the
	 * screen.
	 */
	boolean isBottomSubViewShow=false;
	
	private FaceBottomBar faceBottomBar;
	
	private AdView adView;
	
	private InterstitialAd interstitial;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main_face);
	

		initView();
		loadAdView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(isCropedImage==false){
			isCropedImage=true;
			showProcessDialog();
			Handler handler=new Handler();
			// The 200 ms delay lets the dialog appear before the image is read on the main thread.
			handler.postDelayed(new Runnable() {
				public void run() {
					handleCropAndSetImage();
					dismissProcessDialog();
				}

			}, 200);
		}
	}

	@Override
	protected void onDestroy() {
		if(adView!=null){
			adView.destroy();
		}
		
		
		
		// The view's resources and the share bar's reference are released before the bitmaps are
		// recycled.
		mainView.clearResource();
		bar_share.setShareBitmap(null);
		if (srcBitmap != null && srcBitmap.isRecycled() == false) {
			srcBitmap.recycle();
			srcBitmap = null;
		}
		srcBitmap = null;
		
		if (shareBitmap != null && shareBitmap.isRecycled() == false) {
			shareBitmap.recycle();
			shareBitmap = null;
		}
		shareBitmap = null;
		super.onDestroy();
	}

	private void initView() {
		mainView = (FaceGradientView) findViewById(R.id.size);
		faceBottomBar = (FaceBottomBar) findViewById(R.id.faceBottomBar);
		faceBottomBar.setOnFaceBottomBarListener(this);
		
		
		bar_control = (ViewSelectorFaceControl) findViewById(R.id.control_bar);
		bar_control.setOnCoverChangeListener(new OnLinearChangedListener(){

			@Override
			public void linearChanged(int trans) {
				mainView.setFacePercent(trans);
			}
			
		});
		bar_control.setOnModeChangeListener(new OnModeChangedListener(){

			@Override
			public void modeChanged(int mode) {
				mainView.setFaceMode(mode);
			}
			
		});
		
		bar_share = (ViewSelectorShare) findViewById(R.id.share_bar);
		bar_share.setShareBarEventListener(this);
		bar_share.setActivity(this);
		
		backView = findViewById(R.id.layout_back);
		backView.setOnClickListener(new BtnTopLeftOnClickListener());
		homeView = findViewById(R.id.layout_home);
		homeView.setOnClickListener(new BtnToprightOnClickListener());
		
	
		// The main view is made square with side equal to the smaller of the screen width and the
		// screen height minus 150 dp in pixels; for example, 1080 px wide and 1500 px left in
		// height gives 1080 × 1080.
		int height= ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this)-150);  
	     int width=ScreenInfoUtil.screenWidth(this); 
	    if(height>width){  
	          FrameLayout.LayoutParams params=(FrameLayout.LayoutParams)mainView.getLayoutParams();  
	          params.width=width;  
	          params.height=width;  
	          containerWidth = width;
	      }else{  
	    	  FrameLayout.LayoutParams params=(FrameLayout.LayoutParams)mainView.getLayoutParams(); 
	          params.width=height;  
	          params.height=height;  
	          containerWidth = height;
	      }  
	    
	    
	}
	
	// 读取裁剪后的图片并显示
		private void handleCropAndSetImage() {

			// Reads the JPEG written by the crop screen's accept; a null result shows a storage
			// warning, returns RESULT_OK with no data and closes this screen.
			Bitmap bmp = BitmapIoCache.getBitmap("face.jpg");
			if(bmp==null){
				Toast.makeText(this, "No Enough Storage !", Toast.LENGTH_LONG).show();
				this.setResult(RESULT_OK, null);
				this.finish();
			}else{
			mainView.setPictureImageBitmap(bmp);
			mainView.setBackgroundColor(Color.WHITE);
			isCropedImage = true;
			}
		
		}
		
		/**
		 * Skips the banner when SysInfoUtil reports that the WebView may not open; any exception
		 * while loading is swallowed, so the screen works without an ad.
		 */
		protected void loadAdView() {
			if(SysInfoUtil.isWebViewMayNotOpen(this))
			{
				return;
			}
			try{
				LinearLayout llayout = (LinearLayout)findViewById(R.id.ad_banner);
				llayout.setVisibility(View.VISIBLE);
				AdLoader adLoder =AdLoaderFactory.getDefaultAdLoader();
				adLoder.loadAdView(this,llayout,"ca-app-pub-0000000000000000/0000000000");
			}catch(Exception ex){
				
			}
			
			
			
		}


		/**
		 * Hides the sub-bars and opens the face list for a result, handled in onActivityResult.
		 */
		protected class BtnFaceOnClickListener implements OnClickListener {

			@Override
			public void onClick(View v) {
				resetBarViewStats();
				Intent intent = new Intent(FaceGradientActivity.this,FaceListActivity.class);
				startActivityForResult(intent, FACE_REQUEST_CODE);
			}
		}

		protected class BtnLeftClickListener implements OnClickListener {

			@Override
			public void onClick(View v) {
				resetBarViewStats();
				// Toggles the control bar; resetBarViewStats has already hidden it, so this branch
				// always shows it.
				if (bar_control.getVisibility() == View.VISIBLE) {
					bar_control.setVisibility(View.INVISIBLE);
				} else {
					bar_control.setVisibility(View.VISIBLE);
				}
			}
		}

		protected class BtnMidOnClickListener implements OnClickListener {

			@Override
			public void onClick(View v) {
				resetBarViewStats();
				// Renders the current result and clears the share bar's old bitmap before handing
				// it the new one.
				Bitmap result = mainView.getResultBitmap();
				bar_share.setShareBitmap(null);
				bar_share.setShareBitmap(result);
				bar_share.setVisibility(View.VISIBLE);
			}
		}

		protected class BtnTopLeftOnClickListener implements OnClickListener {

			@Override
			public void onClick(View v) {
				FaceGradientActivity.this.finish();
			}
		}

		protected class BtnToprightOnClickListener implements OnClickListener {
			@Override
			public void onClick(View v) {
				
					
								Intent intent = new Intent();
								intent.setClass(FaceGradientActivity.this, HomeActivity.class);
								// FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
								// home screen in the task instead of stacking a new one.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
			}
		}

		
		
		/**
		 * Replaces any tracked dialog with a fresh "processing" dialog; exceptions are only logged
		 * as a Flurry event.
		 */
		private void showProcessDialog() {
			try {
				if (dlg != null) {
					FragmentManager fm = getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.remove(dlg);
					ft.addToBackStack(null);
					ft.commit();
					dlg = null;
				}

				if (dlg == null) {
					dlg = new FragmentProcessDialog();
					Bundle bundle = new Bundle();
					bundle.putString("text", FaceGradientActivity.this.getResources().getString(R.string.processing));
					dlg.setArguments(bundle);
				}
				dlg.show(getSupportFragmentManager(), "process");
			} catch (Exception ex) {
				FlurryAgent.logEvent("ShowDialogNullException");
			}
		}

		/**
		 * Closes the dialog with state loss allowed, removes the fragment and clears dlg so the
		 * next show starts fresh.
		 */
		private void dismissProcessDialog() {
			try {
				if (dlg != null) {
					dlg.dismissAllowingStateLoss();
					FragmentManager fm = getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.remove(dlg);
					ft.addToBackStack(null);
					ft.commit();
					dlg = null;

				}
			} catch (Exception ex) {
				FlurryAgent.logEvent("DismissDialogNull");
			}
		}
		
		
		@Override
	    protected void onActivityResult(final int requestCode, final int resultCode,
	            final Intent imageReturnedIntent) {
	        switch (requestCode) {
	            case FACE_REQUEST_CODE:
	                if (resultCode == RESULT_OK) {
	                	// The list screen returns the chosen resource name; a new FaceManager is
	                	// initialized to look it up, and the face is applied with its own layout
	                	// type.
	                	String resName = imageReturnedIntent.getStringExtra("resName");
	                	FaceManager faceManager = new FaceManager();
	                	faceManager.init();
	                	FaceRes res =(FaceRes)faceManager.getRes(resName);
	                	mainView.setFace(res, res.getFaceLayoutType());
	                	isBottomSubViewShow = false;
	                }
	            break;
	        default:
	            break;
	        }
	    }
	
		/**
		 * Hides both sub-bars and marks none as shown; most bar actions call this first, so at
		 * most one sub-bar is open.
		 */
		private void resetBarViewStats() {
			bar_control.setVisibility(View.INVISIBLE);
			bar_share.setVisibility(View.INVISIBLE);
			isBottomSubViewShow = false;
		}
	

		//处理返回按钮事件
		  @Override
		    public boolean onKeyDown(int keyCode, KeyEvent event) {
		        if (keyCode == KeyEvent.KEYCODE_BACK) {
		            // Back closes the open sub-bars when one is flagged; otherwise it finishes the
		            // screen.
		            if(isBottomSubViewShow==true){
		                resetBarViewStats();
		            }
		            else{
		            	finish();
		            }
		        }

		        return false;

		    }


		@Override
		public void onShareBarDisappear() {
			// Drops the share bar's bitmap once the bar hides.
			bar_share.setShareBitmap(null);
		}
		@Override
		public void onSaveBegin() {
			showProcessDialog();
		}
		@Override
		public void onSaveFinish() {
			dismissProcessDialog();
			Toast.makeText(FaceGradientActivity.this, "Photo Save Success", Toast.LENGTH_LONG).show();
		}
		@Override
		public void onFaceBottomItemClick(int itemId) {
			switch(itemId){
				case FaceBottomBar.BOTTOM_EDIT:
					// The visibility is read before resetBarViewStats hides the bar, so the edit
					// item toggles: a shown bar stays hidden and a hidden one is shown.
					int intVisible = bar_control.getVisibility();
					resetBarViewStats();
					if (intVisible == View.VISIBLE) {
						bar_control.setVisibility(View.INVISIBLE);
					} else {
						bar_control.setVisibility(View.VISIBLE);
					}
					
					break;
				case FaceBottomBar.BOTTOM_SHARE:
					// Tapping share while its bar is shown hides it and returns early, so the flag
					// update at the end of this method is skipped.
					if (bar_share.getVisibility() == View.VISIBLE) {
		                bar_share.setVisibility(View.INVISIBLE);
		                return;
		            } else {
		            	// Each time the share bar opens, a new interstitial is created and loaded,
		            	// and onAdLoaded shows it once the load finishes.
		            	interstitial = new InterstitialAd(this);
						interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

						// Create ad request.
						AdRequest adRequest = new AdRequest.Builder().build();

						// Begin loading your interstitial.
						interstitial.loadAd(adRequest);
						interstitial.setAdListener(new AdListener() {
							@Override
							public void onAdLoaded() {
								displayInterstitial();
							}
						});
		            	resetBarViewStats();
						shareBitmap = mainView.getResultBitmap();
						// The share bar's old bitmap is cleared only when it differs from the
						// newly rendered one.
						if(shareBitmap!=bar_share.getShareBitmap()){
							bar_share.setShareBitmap(null);
						}
						bar_share.setShareBitmap(shareBitmap);
		                bar_share.setVisibility(View.VISIBLE);
		            }
					break;
				case FaceBottomBar.BOTTOM_FACE:
					resetBarViewStats();
					Intent intent = new Intent(FaceGradientActivity.this,FaceListActivity.class);
			        startActivityForResult(intent, FACE_REQUEST_CODE);
					break;
			}
			// Back first closes a sub-bar only while one is shown; a hidden bar or the face list
			// leaves none open.
			isBottomSubViewShow=bar_control.getVisibility() == View.VISIBLE || bar_share.getVisibility() == View.VISIBLE;
		}

		
		 /**
		  * Shows the interstitial only if it has finished loading; it is called from onAdLoaded.
		  */
		 public void displayInterstitial() {
			    if (interstitial.isLoaded()) {
			      interstitial.show();
			    }
			  }

}
