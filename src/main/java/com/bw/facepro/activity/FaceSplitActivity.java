/*
 * Shows a photo read from the bitmap cache under "face.jpg" in a square FaceSplitView, lets the
 * user set a split count from a selector bar, pick a face resource from FaceListActivity, and
 * share or save the rendered result. initView sizes the square canvas and stores its side in
 * containerWidth. The first onResume shows a progress dialog while the bitmap is loaded 200 ms
 * later. Bottom-bar clicks toggle the split bar or the share bar and update isBottomSubViewShow,
 * which the back key reads to decide between collapsing the bars and finishing.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baiwang.lib.ad.AdLoader;
import com.baiwang.lib.ad.AdLoaderFactory;
import com.baiwang.lib.io.BitmapIoCache;
import com.baiwang.lib.sysutillib.ScreenInfoUtil;
import com.baiwang.lib.sysutillib.SysInfoUtil;
import com.bw.facepro.R;
import com.bw.facepro.activity.part.EyesBottomBar;
import com.bw.facepro.activity.part.FragmentProcessDialog;
import com.bw.facepro.activity.part.OnModeChangedListener;
import com.bw.facepro.activity.part.ViewSelectorShare;
import com.bw.facepro.activity.part.ViewSelectorSplits;
import com.bw.facepro.resource.TRes;
import com.bw.facepro.resource.manager.FaceManager;
import com.bw.facepro.view.FaceSplitView;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class FaceSplitActivity extends FragmentActivity implements ViewSelectorShare.OnShareBarEventListener,EyesBottomBar.OnEyesBottomBarListener {
	
	// Static final constants
    static final int FACE_REQUEST_CODE = 1;
    static final int PICK_IMAGE = 1;
    static final int CROP_IMAGE = 2;
    
    AdView adView;
    FaceSplitView mainView;
    ViewSelectorSplits bar_split;
    ViewSelectorShare bar_share;
    View viewHome;
    View viewBack;
    private InterstitialAd interstitial;
    private FragmentProcessDialog dlg;
    private EyesBottomBar eyesBottomBar;
    private Bitmap srcBitmap;
    
    /**
     * Side of the square canvas in pixels, set by initView; zero before that.
     */
    int containerWidth = 0;
    /**
     * Makes onResume load the cached image only once; it is set before the delayed load, so a
     * repeat onResume during the 200 ms wait schedules nothing new.
     */
    boolean isCropedImage = false;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, hence this order.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
		setContentView(R.layout.activity_main_facesplit);
		initView();
		loadAdView();
	}
    
    @Override
	protected void onResume() {
		super.onResume();
		if(!isCropedImage){
			isCropedImage = true;
			showProcessDialog();
			// Posting with a delay to the main thread's looper lets the progress dialog appear
			// before the bitmap is loaded on that thread.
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
		if(adView != null){
			adView.destroy();	
		}
		
		// The view's resources and the share bar's bitmap reference are released before the
		// activity is torn down.
		mainView.clearResource();
		bar_share.setShareBitmap(null);
		if(srcBitmap != null && !srcBitmap.isRecycled())
			srcBitmap.recycle();
		srcBitmap = null;
		super.onDestroy();
	}
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK)
			switch(requestCode){
			case FACE_REQUEST_CODE:
				// Only successful results are used: "resName" names a face resource, looked up in
				// a freshly initialised FaceManager and set on the view; the bars were already
				// hidden, so the flag is cleared.
				String name = data.getStringExtra("resName");
				FaceManager manager = new FaceManager();
				manager.init();
				TRes res = manager.getRes(name);
				mainView.setFace(res,null);
				isBottomSubViewShow = false;
				break;
				}
	}
	
	private void initView(){
		mainView = (FaceSplitView)findViewById(R.id.size);  	
		eyesBottomBar = (EyesBottomBar) findViewById(R.id.bottom_bar);		
		eyesBottomBar.setOnEyesBottomBarListener(this);
		// The bottom bar's first item is given the face icon and label, and its eyes slot opens
		// FaceListActivity below.
		eyesBottomBar.setEyesResourceId(R.drawable.face_bottom_face);
		eyesBottomBar.setSplitResourceId(R.drawable.face_bottom_split);
		eyesBottomBar.setEyesText(getString(R.string.face_bottom_face));		
    	bar_split = (ViewSelectorSplits)findViewById(R.id.control_bar);  
    	// The mode picked in the split bar is passed to the view as its split count.
    	bar_split.setOnModeChangeListener(new OnModeChangedListener() {
			
			@Override
			public void modeChanged(int mode) {
				FaceSplitActivity.this.mainView.setSplitCount(mode);
			}
		});
    	bar_share = (ViewSelectorShare)findViewById(R.id.share_bar);  
    	bar_share.setShareBarEventListener(this);
		bar_share.setActivity(this);
		viewBack = findViewById(R.id.layout_back);
		viewBack.setOnClickListener(new BtnTopLeftOnClickListener());
		viewHome = findViewById(R.id.layout_home);
		viewHome.setOnClickListener(new BtnToprightOnClickListener());

		// The side is the smaller of the screen width and the screen height less 150 dp, in
		// pixels. Example: a 400x600 dp screen at density 1.5 gives (600-150)*1.5 = 675 px against
		// a 600 px width, so the side and containerWidth are 600.
		int containerHeight = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - 150);
		int screenWidth = ScreenInfoUtil.screenWidth(this);
		if(containerHeight > screenWidth){
			FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams)mainView.getLayoutParams();
			ly.width = screenWidth;
			ly.height = screenWidth;	
			containerWidth = screenWidth;
		}else{
			FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams)mainView.getLayoutParams();
			ly.width = containerHeight;
			ly.height = containerHeight;	
			containerWidth = containerHeight;
		}
    }
	
	 private void handleCropAndSetImage(){
		Bitmap bitmap = BitmapIoCache.getBitmap("face.jpg");
		// A null bitmap means the cached image could not be read; the user sees a toast and the
		// activity finishes with RESULT_OK instead of showing the view.
		if(bitmap ==null){
			Toast.makeText(this, "No Enough Storage !", Toast.LENGTH_LONG).show();
			setResult(RESULT_OK, null);
			finish();
		}else{
			mainView.setPictureImageBitmap(bitmap);
			mainView.setBackgroundColor(Color.WHITE);
			isCropedImage = true;
		}
	}
	 
	protected void loadAdView() {
		// The banner is requested only when SysInfoUtil does not flag the WebView as possibly
		// unable to open, and any exception during loading is swallowed.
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
			// Any dialog still held is removed before a new one is created, so at most one
			// "process" dialog is tracked; failures are logged as an analytics event.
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
				bd.putString("text",getResources().getString(R.string.processing));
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
				// dismissAllowingStateLoss still works after the state has been saved, as can
				// happen from the delayed runnable or a save callback.
				this.dlg.dismissAllowingStateLoss();
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.remove(dlg);
				ft.addToBackStack(null);
				ft.commit();
				this.dlg = null;
			}
		} catch (Exception e) {
			FlurryAgent.logEvent("DismissDialogNull");
		}

	}
	
	protected class BtnRightOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			resetBarViewStats();
			// Results from EyesListActivity come back under FACE_REQUEST_CODE and so go through
			// the same face lookup in onActivityResult.
			Intent intent = new Intent(FaceSplitActivity.this,EyesListActivity.class);
			startActivityForResult(intent, FACE_REQUEST_CODE);
		}
    	
    }
	
	protected class BtnLeftClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			resetBarViewStats();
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
			intent.setClass(FaceSplitActivity.this, HomeActivity.class);
			// If HomeActivity is already in the task, every activity above it, this one included,
			// is finished.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}   	
    }
	
	/**
	 * Called before any bar is opened, so at most one of the split and share bars is shown.
	 */
	private void resetBarViewStats(){
		bar_split.setVisibility(View.INVISIBLE);
		bar_share.setVisibility(View.INVISIBLE);
		isBottomSubViewShow = false;		
	}
	
	 /**
	  * True after a bottom-bar click that leaves the split or share bar shown, so back collapses the
	  * bars before it finishes the activity.
	  */
	 private boolean isBottomSubViewShow = false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back either collapses the open bars or finishes the activity; false is returned for
		// every key.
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
		// The progress dialog brackets a save: shown here, dismissed in onSaveFinish.
		showProcessDialog();
	}

	@Override
	public void onSaveFinish() {
		dismissProcessDialog();
    	Toast.makeText(this, "Photo Save Success", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onEyesBottomItemClick(int select_id) {
		switch (select_id) {
		case EyesBottomBar.BOTTOM_EDIT:
			// Visibility is read before the reset hides the bar, so a second edit press closes the
			// split bar instead of reopening it.
			int intVisible = bar_split.getVisibility();
			resetBarViewStats();
			if (intVisible == View.VISIBLE) {
				bar_split.setVisibility(View.INVISIBLE);
			} else {
				bar_split.setVisibility(View.VISIBLE);
			}

			break;
		case EyesBottomBar.BOTTOM_SHARE:
			// A second share press only hides the bar and returns early, leaving
			// isBottomSubViewShow unchanged.
			if (bar_share.getVisibility() == View.VISIBLE) {
				bar_share.setVisibility(View.INVISIBLE);
				return;
			} else {
				// Each opening of the share bar requests a new interstitial ad, shown by the
				// listener once loaded.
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
				// The result size comes from SysConfig.getImageQuality; the share bar's bitmap is
				// cleared only when the new result is a different object, so a bitmap handed back
				// again is not dropped before being reset.
				int squaresize = SysConfig.getImageQuality();
				Bitmap resultBmp = mainView.getResultBitmap(squaresize);
				if(resultBmp  != bar_share.getShareBitmap()){
					bar_share.setShareBitmap(null);
				}
				bar_share.setShareBitmap(resultBmp);
				bar_share.setVisibility(View.VISIBLE);
			}
			break;
		case EyesBottomBar.BOTTOM_EYES:
			resetBarViewStats();
			// The eyes slot of the bottom bar opens the face list, whose result is handled in
			// onActivityResult.
			Intent intent = new Intent(FaceSplitActivity.this,FaceListActivity.class);
			startActivityForResult(intent, FACE_REQUEST_CODE);
			break;
		}
		// Unknown ids also mark the bottom sub-view as open while a bar is shown.
		isBottomSubViewShow = bar_split.getVisibility() == View.VISIBLE || bar_share.getVisibility() == View.VISIBLE;
	}
	
    /**
     * Shows the latest interstitial only if it has finished loading; called from that ad's
     * listener.
     */
    public void displayInterstitial() {
      if (interstitial.isLoaded()) {
        interstitial.show();
      }
    }

}
