/*
 * Shows a photo read from the bitmap cache under "face.jpg" in a square FaceMaskView and lets the
 * user pick a face resource, change the mask mode and open a share bar that saves or shares the
 * rendered result. onCreate builds the views and sizes the square canvas. The first onResume then
 * shows a progress dialog and, 200 ms later, loads the cached bitmap into the view. Bottom-bar
 * clicks toggle the mask-mode bar or the share bar and keep isBottomSubViewShow in step, so the
 * back key collapses an open bar before it finishes the activity. A face chosen in
 * FaceListActivity comes back through onActivityResult and is applied to the view.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.bw.facepro.activity.part.ViewSelectorMask;
import com.bw.facepro.activity.part.ViewSelectorShare;
import com.bw.facepro.resource.TRes;
import com.bw.facepro.resource.manager.FaceManager;
import com.bw.facepro.view.FaceMaskView;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class FaceMaskActivity extends FragmentActivity implements ViewSelectorShare.OnShareBarEventListener,FaceBottomBar.OnFaceBottomBarListener{
			
	// Static final constants
    static final int FACE_REQUEST_CODE = 1;
    static final int PICK_IMAGE = 1;
    static final int CROP_IMAGE = 2;
    
    /**
     * Makes onResume load the cached image only once; it is set before the delayed load runs, so
     * another onResume during the 200 ms wait schedules nothing new.
     */
    private boolean isCropedImage=false;
	
    private ViewSelectorMask bar_control;
    private ViewSelectorShare bar_share;
    private FaceMaskView mainView;
    private View backView,homeView;
    private AdView adView;
    private InterstitialAd interstitial;
    private FragmentProcessDialog dlg;
    private FaceBottomBar faceBottomBar;
    
    private Bitmap srcBitmap;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why the title and
		// fullscreen settings come first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_main_facemask);
		initView();	
		loadAdView();
	}
    
    @Override
	protected void onResume() {
		super.onResume();
		if(!isCropedImage){
			isCropedImage = true;
			showProcessDialog();
			// The runnable is posted to the main thread's looper with a delay, so the progress
			// dialog can be shown before the bitmap is loaded on that same thread.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					handleCropAndSetImage();				
					dismissProcessDialog();
				}
			},200);
		}
		
	}
    
    @Override
	protected void onDestroy() {
		if(adView != null)
			adView.destroy();
		
		// The view's resources and the share bar's bitmap reference are released before srcBitmap
		// is recycled and the activity is torn down.
		mainView.clearResource();	
		bar_share.setShareBitmap(null);
		if(srcBitmap != null && !srcBitmap.isRecycled()){
			srcBitmap.recycle();
		}
		srcBitmap = null;
		super.onDestroy();
	}
    
    private void initView(){
    	mainView = (FaceMaskView)findViewById(R.id.size);  
    	faceBottomBar = (FaceBottomBar) findViewById(R.id.faceBottomBar);
    	faceBottomBar.setOnFaceBottomBarListener(this);
    	((ImageView)findViewById(R.id.im_edit)).setImageResource(R.drawable.maskmode);
    	
    	bar_control = (ViewSelectorMask)findViewById(R.id.control_bar);
    	// Each mode picked in the mask bar is passed straight to the view.
    	bar_control.setModeListener(new OnLinearChangedListener() {
			@Override
			public void linearChanged(int mode) {
				FaceMaskActivity.this.mainView.setMode(mode);
			}
		});
    	
    	bar_share = (ViewSelectorShare)findViewById(R.id.share_bar);
    	bar_share.setShareBarEventListener(this);
		bar_share.setActivity(this);
		backView = findViewById(R.id.layout_back);
		backView.setOnClickListener(new BtnTopLeftOnClickListener());
		homeView = findViewById(R.id.layout_home);
		homeView.setOnClickListener(new BtnToprightOnClickListener());
    	
		// The canvas is a square whose side is the smaller of the screen width and the screen
		// height less 150 dp, in pixels. Example: on a 360x640 dp screen at density 2 the height
		// gives (640-150)*2 = 980 px and the width 720 px, so the side is 720 px.
		int containerHeight = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - 150);
		int screenWidth = ScreenInfoUtil.screenWidth(this);
		if(containerHeight > screenWidth){
			FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams)mainView.getLayoutParams();
			ly.width = screenWidth;
			ly.height = screenWidth;	
		}else{
			FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams)mainView.getLayoutParams();
			ly.width = containerHeight;
			ly.height = containerHeight;
		}
    }
    
    private void handleCropAndSetImage(){
		// A null bitmap means the cached image could not be read, so the user sees a toast and the
		// activity finishes with RESULT_OK.
		Bitmap bitmap = BitmapIoCache.getBitmap("face.jpg");
		if(bitmap ==null){
			Toast.makeText(this, "No Enough Storage !", Toast.LENGTH_LONG).show();
			setResult(RESULT_OK, null);
			finish();
		}
		mainView.setPictureImageBitmap(bitmap);
		mainView.setBackgroundColor(Color.WHITE);
		isCropedImage = true;
	}
    
    protected void loadAdView() {
    	// The banner is requested only when SysInfoUtil does not flag the WebView as possibly
    	// unable to open; any exception while loading it is swallowed so the editor still works.
    	if(!SysInfoUtil.isWebViewMayNotOpen(this)){
			try {
				LinearLayout layout =  (LinearLayout) findViewById(R.id.ad_banner);
				layout.setVisibility(View.VISIBLE);
				AdLoader adLoader = AdLoaderFactory.getDefaultAdLoader();
				adLoader.loadAdView(this,layout, "ca-app-pub-0000000000000000/0000000000");
			} catch (Exception e) {}
    	}
	}
	

    
    private void showProcessDialog() {
    	try {
    		// A dialog still held from an earlier call is removed first, so only one "process"
    		// dialog is tracked; the new one gets its label through the "text" argument, and a
    		// failure is logged as an analytics event rather than thrown.
    		if (this.dlg != null) {
    			FragmentManager fm = getSupportFragmentManager();  
    		    FragmentTransaction ft = fm.beginTransaction();  
    		    ft.remove(dlg);  
    		    ft.addToBackStack(null); 
    		    ft.commit();
    		    this.dlg = null;
    		}
    		if (this.dlg == null) {
    			this.dlg = new FragmentProcessDialog();
    			Bundle bd = new Bundle();
    			bd.putString("text", getResources().getString(R.string.processing));
    			dlg.setArguments(bd);   	
    		}
    		this.dlg.show(getSupportFragmentManager(), "process");
    	} catch (Exception e) {
    		FlurryAgent.logEvent("ShowDialogNullException");
	}
	}


	private void dismissProcessDialog() {
		try {
			if (this.dlg != null) {
				// dismissAllowingStateLoss also works after the activity state has been saved,
				// which matters because this runs from a delayed runnable and from save callbacks.
				this.dlg.dismissAllowingStateLoss();
				FragmentManager fm = getSupportFragmentManager();  
			    FragmentTransaction ft = fm.beginTransaction();  
			    ft.remove(dlg);  
			    ft.addToBackStack(null); 
			    ft.commit();
			    this.dlg = null;
			}	
		}  catch (Exception e) {
			FlurryAgent.logEvent("DismissDialogNull");
		}
	}
	
	protected class BtnFaceOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			resetBarViewStats();
			Intent intent = new Intent(FaceMaskActivity.this,FaceListActivity.class);
			startActivityForResult(intent, FACE_REQUEST_CODE);
		}
    	
    }
    
    protected class BtnLeftClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			resetBarViewStats();
			if(bar_control.getVisibility() == View.VISIBLE){
				bar_control.setVisibility(View.INVISIBLE);
			}else{
				bar_control.setVisibility(View.VISIBLE);
			}
		}   	
    }
    
    protected class BtnMidOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			resetBarViewStats();
			Bitmap resultBmp = mainView.getResultBitmap();
			bar_share.setShareBitmap(null);
			bar_share.setShareBitmap(resultBmp);
			bar_share.setVisibility(View.VISIBLE);
		}
    	
    }
    
    protected class BtnTopLeftOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
		}
    	
    }

	protected class BtnToprightOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(FaceMaskActivity.this, HomeActivity.class);
			// If HomeActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes every
			// activity above it, this one included.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
    	
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are used: the "resName" extra names a face resource, looked up
		// in a freshly initialised FaceManager and set on the view. The bars were hidden before
		// the list opened, so the flag is cleared.
		if(resultCode == RESULT_OK)
			switch(requestCode){
				case FACE_REQUEST_CODE:
					String name = data.getStringExtra("resName");
					FaceManager manager = new FaceManager();
					manager.init();
					TRes res = manager.getRes(name);
					mainView.setFace(res,null);
					isBottomSubViewShow=false;
				break;
			}
	}
	
	/**
	 * Every bar-opening path calls this first, so at most one of the two bars is visible at a
	 * time.
	 */
	private void resetBarViewStats(){
		bar_control.setVisibility(View.INVISIBLE);
		bar_share.setVisibility(View.INVISIBLE);
		isBottomSubViewShow = false;		
	}
	
	/**
	 * True after a bottom-bar click that leaves the mask or share bar shown, so the next back press
	 * collapses the bars instead of finishing.
	 */
	boolean isBottomSubViewShow = false;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back either collapses the open bars or finishes the activity; the method returns false
		// for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isBottomSubViewShow){
				resetBarViewStats();
			}else
				finish();
        }
		return false;
	}

	@Override
	public void onShareBarDisappear() {
		// When the share bar hides itself its bitmap reference is dropped.
		bar_share.setShareBitmap(null);
	}

	@Override
	public void onSaveBegin() {
		// Saving is bracketed by the progress dialog: shown here, dismissed in onSaveFinish.
		showProcessDialog();
	}

	@Override
	public void onSaveFinish() {
		dismissProcessDialog();
    	Toast.makeText(this, "Photo Save Success", Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void onFaceBottomItemClick(int select_id) {
		switch(select_id){
		case FaceBottomBar.BOTTOM_EDIT:
			// Visibility is read before resetBarViewStats hides the bar, so a second press on edit
			// closes the mask bar instead of reopening it.
			int intVisible = bar_control.getVisibility();
			resetBarViewStats();
			if(intVisible == View.VISIBLE){
				bar_control.setVisibility(View.INVISIBLE);
			}else{
				bar_control.setVisibility(View.VISIBLE);
			}
			break;
		case FaceBottomBar.BOTTOM_SHARE:
			// A second share press only hides the bar and returns early, leaving
			// isBottomSubViewShow as it was.
			if(bar_share.getVisibility() == View.VISIBLE){
				bar_share.setVisibility(View.INVISIBLE);
				return;
			}else{
				// Each opening of the share bar requests a new interstitial ad; the listener shows
				// it once it has loaded.
				interstitial = new InterstitialAd(this);
			    interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			    AdRequest adRequest = new AdRequest.Builder().build();
			    interstitial.loadAd(adRequest);
			    interstitial.setAdListener(new AdListener() {
			        @Override
			        public void onAdLoaded() {
			        	displayInterstitial();
			        }
			    });
				resetBarViewStats();
				// The rendered result replaces the share bar's previous bitmap, which is cleared
				// first.
				Bitmap resultBmp = mainView.getResultBitmap();
				bar_share.setShareBitmap(null);
				bar_share.setShareBitmap(resultBmp);
				bar_share.setVisibility(View.VISIBLE);
			}
			break;
		case FaceBottomBar.BOTTOM_FACE:
			resetBarViewStats();
			Intent intent = new Intent(FaceMaskActivity.this,FaceListActivity.class);
			startActivityForResult(intent, FACE_REQUEST_CODE);
			break;
		}
		// Any id other than the closing branch of case 3, including unknown ids, marks the bottom
		// sub-view as open while a bar is shown.
		isBottomSubViewShow = bar_control.getVisibility() == View.VISIBLE || bar_share.getVisibility() == View.VISIBLE;
	}
	
    /**
     * Shows the most recently requested interstitial only if it has finished loading; called from
     * that ad's listener.
     */
    public void displayInterstitial() {
      if (interstitial.isLoaded()) {
        interstitial.show();
      }
    }

}
