/*
 * Lets the user rotate, flip, zoom and move a picture in a crop view, then saves the crop as a
 * JPEG in the bitmap cache and opens one of five effect screens chosen by the "mode" extra.
 * onCreate maps the mode string to a number from 1 to 5 and either stores the image Uri or, when
 * no Uri was passed, shows a copy of the bitmap the application keeps. onResume decodes the Uri in
 * the background, guarded by isCropedImage so it runs once per cycle. onCropFinish replaces
 * srcBitmap and hands it to the view. The accept button clears isCropedImage, so coming back to
 * this screen loads the image again.
 */
package com.bw.facepro.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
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
import android.widget.TextView;

import com.baiwang.lib.ad.AdLoader;
import com.baiwang.lib.ad.AdLoaderFactory;
import com.baiwang.lib.bitmap.AsyncBitmapCrop;
import com.baiwang.lib.bitmap.AsyncBitmapCrop.OnBitmapCropListener;
import com.baiwang.lib.io.BitmapIoCache;
import com.baiwang.lib.sysutillib.ScreenInfoUtil;
import com.baiwang.lib.sysutillib.SysInfoUtil;
import com.bw.facepro.R;
import com.bw.facepro.activity.part.FragmentProcessDialog;
import com.bw.facepro.application.FaceProApplication;
import com.bw.facepro.view.EditBarView;
import com.bw.facepro.view.FaceCropView;
import com.bw.facepro.view.custom.ImageLayout.OnItemClickListener;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdView;

public class FaceCropActivity extends FragmentActivity {
	static final int PICK_IMAGE = 1;
	static final int CROP_IMAGE = 2;

	private FaceCropView faceCropView;
	/**
	 * Set only from the "uri" extra; null means the picture comes from the application's swap
	 * bitmap instead.
	 */
	private Uri imageUri;
	/**
	 * The bitmap currently shown in faceCropView; it is recycled before being replaced, on accept
	 * and in onDestroy.
	 */
	private Bitmap srcBitmap;
	private View layout_back;
	private View layout_accept;
	private FragmentProcessDialog dlg;
	/**
	 * False means onResume still has to load the image; onResume sets it true before loading, and
	 * accept sets it back to false.
	 */
	private boolean isCropedImage = false;

	// 切图
	final static int CHOOSE_BIG_PICTURE = 1;

	private View resetView;
	EditBarView edit_bar;

	// 切图类型
	int mode = CHOOSE_BIG_PICTURE;
	private AdView adView;
	/**
	 * True until the first image is shown; it selects setPictureImageBitmap over the state-keeping
	 * setter in onCropFinish.
	 */
	boolean isFirstCreate = false;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_face_crop);
		
		Intent intent = getIntent();
		String uri = intent.getStringExtra("uri");
		String strMode = intent.getStringExtra("mode");
		// The checks are independent, so an unrecognized mode string leaves mode at its default of
		// 1, and accept then opens the gradient screen.
		if(strMode.equalsIgnoreCase("face"))
		{
			mode = 1;
		}
		if(strMode.equalsIgnoreCase("eyesplit"))
		{
			mode = 2;
		}
		if(strMode.equalsIgnoreCase("facesplit"))
		{
			mode = 3;
		}
		if(strMode.equalsIgnoreCase("faceblend"))
		{
			mode = 4;
		}
		if(strMode.equalsIgnoreCase("facemask"))
		{
			mode = 5;
		}
		isFirstCreate = true;
		// Only mode 2 (eye split) replaces the hint text, with the eyes crop tip.
		if(mode== 2){
			TextView tx_tip = (TextView)findViewById(R.id.tx_tip);
			tx_tip.setText(getResources().getString(R.string.eyes_crop_tip));
		}
		
		initView();
		loadAdView();

		// A non-empty Uri is only stored here; decoding waits until onResume, which sees
		// isCropedImage still false.
		if (uri != null && !uri.equals("")) {
			imageUri = Uri.parse(uri);
		
		}else{
			if(FaceProApplication.getSwapBitmap()!=null){
				// The crop view recycles what it shows on accept, so it gets a copy of the bitmap the
				// application keeps, and onResume can show it again.
				onCropFinish(FaceProApplication.getSwapBitmap().copy(Bitmap.Config.ARGB_8888, false));
			}
		}
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();

		if(isCropedImage==false){
			isCropedImage=true;

			// The configured quality level is passed to the background decode.
			int imageQuaLevel=SysConfig.getImageQuality();
			if(imageUri!=null){
				showProcessDialog();
				// The callback shows the decoded bitmap, clears isFirstCreate and closes the
				// dialog opened just above.
				AsyncBitmapCrop.asyncBitmapCrop(this, imageUri, imageQuaLevel, new OnBitmapCropListener() {

					@Override
					public void onBitmapCropFinish(Bitmap bm) {
						onCropFinish(bm);
						isFirstCreate = false;
						dismissProcessDialog();
					}
				});

			}else {
				// This branch runs when there is no Uri and the user returns after accept, which
				// recycled srcBitmap; a fresh copy is shown through the state-keeping setter
				// because isFirstCreate is already false.
				if(FaceProApplication.getSwapBitmap()!=null){
					onCropFinish(FaceProApplication.getSwapBitmap().copy(Bitmap.Config.ARGB_8888, false));
				}
			}
		}
	}

	@Override
	protected void onDestroy() {

		if(adView!=null){
			adView.destroy();
		}
		
		// The view's resources are released before srcBitmap is recycled.
		faceCropView.clearResource();
		if (srcBitmap != null && srcBitmap.isRecycled() == false) {
			srcBitmap.recycle();
			srcBitmap = null;
		}
		srcBitmap = null;	
		// Drops the application's reference to the swap bitmap once this screen is destroyed.
		FaceProApplication.setSwapBitmap(null);
		System.gc();
		super.onDestroy();
	}

	private void initView() {
		faceCropView = (FaceCropView) findViewById(R.id.facecrop);

		layout_back = findViewById(R.id.layout_back);
		layout_back.setOnClickListener(new BtnTopLeftOnClickListener());

		layout_accept = findViewById(R.id.layout_accept);
		layout_accept.setOnClickListener(new BtnToprightOnClickListener());
		
		edit_bar = (EditBarView) findViewById(R.id.edit_bar);
		edit_bar.setItemClickListener(new EditItemClickListener());

		resetView = findViewById(R.id.resetlayout);
		resetView.setOnClickListener(new BtnResetOnClickListener());
		
		 
		// The crop view spans the full screen width and the screen height minus 100 dp, converted
		// to pixels; for example, a 640 dp tall screen gets 540 dp.
		int height= ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this)-100);  
	     int width=ScreenInfoUtil.screenWidth(this);
	     FrameLayout.LayoutParams params=(FrameLayout.LayoutParams)faceCropView.getLayoutParams();
	     params.width=width;
	     params.height=height;
	     
	}

	
	/**
	 * Recycles the previous srcBitmap before adopting bm, so bm must not be that same bitmap; the
	 * Uri, mode and black background are applied again on every call.
	 */
	private void onCropFinish(Bitmap bm) {
		if (srcBitmap != null && srcBitmap.isRecycled() == false) {
			srcBitmap.recycle();
			srcBitmap = null;
		}
		srcBitmap = null;
		System.gc();
		

		srcBitmap = bm;
		// The first image starts with the plain setter; later loads use the state-keeping setter.
		if(isFirstCreate==true){
			faceCropView.setPictureImageBitmap(bm);
		}else{
			faceCropView.setPictureImageBitmapWithStatKeep(bm);
		}
		
		
		faceCropView.setPictureUri(imageUri);
		faceCropView.setModel(mode);
		faceCropView.setBackgroundColor(Color.BLACK);
		isCropedImage = true;
		isFirstCreate = false;
	}

	/**
	 * Skips the banner when SysInfoUtil reports that the WebView may not open; any exception while
	 * finding the container or loading is swallowed, so the screen still works without an ad.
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


	protected class BtnResetOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			faceCropView.ImageReset();
		}
	}

	protected class BtnTopLeftOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			FaceCropActivity.this.finish();
		}
	}

	/**
	 * Accept shows the progress dialog and does the work 200 ms later on the main thread, so the
	 * dialog can appear before the rendering starts.
	 */
	protected class BtnToprightOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			showProcessDialog();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {

					Bitmap bmpEqual = faceCropView
							.getResultBitmap(720);
					// The view's picture and Uri are cleared before srcBitmap is recycled below,
					// so the view keeps no reference to a recycled bitmap.
					faceCropView.setPictureImageBitmapWithStatKeep(null);
					faceCropView.setPictureUri(null);
					//encode jpg
					BitmapIoCache.putJPG("face.jpg", bmpEqual);
					if (bmpEqual != null && bmpEqual.isRecycled() == false) {
						bmpEqual.recycle();
						bmpEqual = null;
					}

					// mode, set in onCreate to a value from 1 to 5, picks the effect screen to
					// open.
					switch(mode){
					case 1:
						startActivity(new Intent(FaceCropActivity.this,FaceGradientActivity.class));
						break;
						
					case 2:
						startActivity(new Intent(FaceCropActivity.this,EyesSplitActivity.class));
						break;
						
					case 3:
						startActivity(new Intent(FaceCropActivity.this,FaceSplitActivity.class));
						break;
						
					case 4:
						startActivity(new Intent(FaceCropActivity.this,FaceBlendActivity.class));
						break;
						
					case 5:
						startActivity(new Intent(FaceCropActivity.this,FaceMaskActivity.class));
						break;
					}
					
					if (srcBitmap != null && srcBitmap.isRecycled() == false) {
						srcBitmap.recycle();
						srcBitmap = null;
					}
					srcBitmap = null;
					
					// Makes onResume load the image again when the user comes back from the effect
					// screen.
					isCropedImage = false;
					
					dismissProcessDialog();
				}

			}, 200);
		}
	}


	


	/**
	 * Any dialog still held in dlg is removed in its own transaction before a new one with the
	 * "processing" text is shown, so dlg tracks at most one dialog; exceptions are only logged as
	 * a Flurry event.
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
				bundle.putString("text", FaceCropActivity.this.getResources().getString(R.string.processing));
				dlg.setArguments(bundle);
			}
			dlg.show(getSupportFragmentManager(), "process");
		} catch (Exception ex) {
			FlurryAgent.logEvent("ShowDialogNullException");
		}
	}

	/**
	 * dismissAllowingStateLoss lets the dialog close even from a late callback such as the
	 * background decode; the fragment is then removed and dlg is cleared.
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
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back finishes this screen directly.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	           finish();
	        }
	        return false;

	    }
	  
	  
	  
	  /**
	   * Maps the edit bar's message strings to view operations: 90° turns, flips, zoom steps of
	   * 10/9 and 9/10, 10-unit moves and 3° fine rotations; one zoom in followed by one zoom out
	   * gives 10/9 × 9/10 = 1, the original scale.
	   */
	  private class EditItemClickListener implements OnItemClickListener {

			public void ItemClick(View view, String strMessage) {
				if (strMessage == "edit_right90") {
					faceCropView.postRotation(90.0f);
				} else if (strMessage == "edit_left90") {
					faceCropView.postRotation(-90.0f);
				} else if (strMessage == "edit_eversion") {
					faceCropView.reversal(180);
				} else if (strMessage == "edit_upturn") {
					faceCropView.reversal(0);
				}
				
				else if (strMessage == "edit_zoom") {
					faceCropView.zoom(10f/9f);
				} else if (strMessage == "edit_narrow") {
					faceCropView.zoom(9f/10f);
				}
				else if (strMessage == "edit_down") {
					faceCropView.ImageMove(0,10f);
				} else if (strMessage == "edit_up") {
					faceCropView.ImageMove(0,-10f);
				}
				else if (strMessage == "edit_left") {
					faceCropView.ImageMove(-10f,0);
				} else if (strMessage == "edit_right") {
					faceCropView.ImageMove(10f,0);
				}
				else if (strMessage == "edit_rotationleft") {
					faceCropView.postRotation(-3f);
				} else if (strMessage == "edit_rotationright") {
					faceCropView.postRotation(3f);
				}
			}
		}
	
}
