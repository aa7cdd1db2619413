/*
 * Shows a picture with a face image blended over it, and lets the user change the face's opacity
 * and blend mode, pick another face, and share or save the result. onCreate builds the views and a
 * banner ad. On the first onResume, a delayed task loads the cached picture while a progress
 * dialog is shown. Bottom-bar clicks toggle the control bar or the share bar, or open the face
 * list; the chosen face comes back through onActivityResult. The field dlg is the single progress
 * dialog used by the show and dismiss helpers, and isBottomSubViewShow tells the back key whether
 * to close a bar or finish.
 */
package com.bw.facepro.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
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
import com.bw.facepro.activity.part.FaceBottomBar;
import com.bw.facepro.activity.part.FragmentProcessDialog;
import com.bw.facepro.activity.part.OnLinearChangedListener;
import com.bw.facepro.activity.part.OnModeChangedListener;
import com.bw.facepro.activity.part.ViewSelectorFaceControl;
import com.bw.facepro.activity.part.ViewSelectorShare;
import com.bw.facepro.resource.TRes;
import com.bw.facepro.resource.manager.FaceManager;
import com.bw.facepro.view.FaceBlendView;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class FaceBlendActivity extends FragmentActivity implements
		ViewSelectorShare.OnShareBarEventListener, FaceBottomBar.OnFaceBottomBarListener {

	static final int PICK_IMAGE = 1;
	static final int FACE_REQUEST_CODE = 1;
	static final int CROP_IMAGE = 2;
	/**
	 * Set to true before the delayed load is posted, so a second onResume during the 200 ms wait
	 * cannot schedule another load.
	 */
	private boolean isCropedImage = false;
	private FaceBlendView mainView;
	private ViewSelectorFaceControl bar_control;

	private ViewSelectorShare bar_share;
	private FragmentProcessDialog dlg;

	private View backView;
	private View homeView;

	private AdView adView;
	private InterstitialAd interstitial;
	private Bitmap srcBitmap;
	/**
	 * Opacity as a percent (0 to 100), kept in step with the control bar's slider; for example 35
	 * gives (int) 89.25 = 89 as the view's alpha.
	 */
	int defalutAlpha = 35;

	private FaceBottomBar faceBottomBar;
	/**
	 * True while the control bar or share bar is visible; a back press then closes the bar instead
	 * of finishing.
	 */
	boolean isBottomSubViewShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main_faceblend);
		initView();
		loadAdView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isCropedImage) {
			isCropedImage = true;
			// The dialog is shown first and the load runs 200 ms later on the main thread, so the
			// dialog gets a chance to appear before the blocking decode.
			showProcessDialog();
			new Handler().postDelayed(new Runnable() {
				public void run() {
					handleCropAndSetImage();
					dismissProcessDialog();
				}
			}, 200);

		}
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		// Releases the view's images and drops the share bar's bitmap reference before the
		// activity goes away; srcBitmap is recycled only if it is not already recycled.
		mainView.clearResource();
		bar_share.setShareBitmap(null);

		if (srcBitmap != null && !srcBitmap.isRecycled()) {
			srcBitmap.recycle();
		}
		srcBitmap = null;

		super.onDestroy();
	}

	private void initView() {

		mainView = (FaceBlendView) findViewById(R.id.size);
		// percent value scaled to 0-255 alpha
		mainView.setFaceAlpha((int) (defalutAlpha * 2.55));
		faceBottomBar = (FaceBottomBar) findViewById(R.id.faceBottomBar);
		faceBottomBar.setOnFaceBottomBarListener(this);
		faceBottomBar.setBlendEditText();
		bar_control = (ViewSelectorFaceControl) findViewById(R.id.control_bar);
		bar_control.setAlpha(defalutAlpha);

		// The slider reports the same percent scale, so each move is converted to 0 to 255 the
		// same way as the default.
		bar_control.setOnCoverChangeListener(new OnLinearChangedListener() {
			@Override
			public void linearChanged(int trans) {
				mainView.setFaceAlpha((int) (trans * 2.55));

			}

		});

		bar_control.setOnModeChangeListener(new OnModeChangedListener() {
			@Override
			public void modeChanged(final int mode) {
				// The dialog stays up until the view's render callback fires. Modes 1 to 4 reset
				// opacity to 35, 65, 80 or 95 percent; any other mode keeps the current value.
				// Mode 3, for example, gives 80 × 2.55 = 204.
				showProcessDialog();
				mainView.setBlendMode(mode, new FaceBlendView.OnRenderFinish() {
					@Override
					public void renderFinish() {
						if (mode == 1) {
							defalutAlpha = 35;
							mainView.setFaceAlpha((int) (defalutAlpha * 2.55));

							bar_control.setAlpha(defalutAlpha);
						}
						if (mode == 2) {
							defalutAlpha = 65;
							mainView.setFaceAlpha((int) (defalutAlpha * 2.55));

							bar_control.setAlpha(defalutAlpha);
						}
						if (mode == 3) {
							defalutAlpha = 80;
							mainView.setFaceAlpha((int) (defalutAlpha * 2.55));

							bar_control.setAlpha(defalutAlpha);
						}
						if (mode == 4) {
							defalutAlpha = 95;
							mainView.setFaceAlpha((int) (defalutAlpha * 2.55));

							bar_control.setAlpha(defalutAlpha);
						}
						dismissProcessDialog();

					}
				});
			}
		});
		bar_control.hideButtons();
		bar_share = (ViewSelectorShare) findViewById(R.id.share_bar);
		bar_share.setShareBarEventListener(this);
		bar_share.setActivity(this);
		backView = findViewById(R.id.layout_back);
		backView.setOnClickListener(new BtnTopLeftOnClickListener());
		homeView = findViewById(R.id.layout_home);
		homeView.setOnClickListener(new BtnToprightOnClickListener());

		// The view is made square: its side is the smaller of the screen width and the screen
		// height minus 150 dp. On a 1080 × 1700 px screen where 150 dp is 450 px, 1250 > 1080, so
		// the side is 1080.
		int imgRealHeight = ScreenInfoUtil.dip2px(this,
				ScreenInfoUtil.screenHeightDp(this) - 150);
		int imgRealWidth = ScreenInfoUtil.screenWidth(this);
		if (imgRealHeight > imgRealWidth) {
			// The existing layout params object is edited in place during onCreate, before the
			// first layout pass.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainView
					.getLayoutParams();
			params.width = imgRealWidth;
			params.height = imgRealWidth;
		} else {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainView
					.getLayoutParams();
			params.width = imgRealHeight;
			params.height = imgRealHeight;
		}

	}

	private void handleCropAndSetImage() {
		// The picture is read from the bitmap cache under a fixed name; a null result is reported
		// to the user as a storage failure.
		Bitmap selectedImage = BitmapIoCache.getBitmap("face.jpg");
		if (selectedImage == null) {
            Toast.makeText(this, "No Enough Storage !", Toast.LENGTH_LONG).show();
			setResult(RESULT_OK, null);
			finish();
		}
		mainView.setPictureImageBitmap(selectedImage);
		mainView.setBackgroundColor(Color.WHITE);
		isCropedImage = true;
	}

	protected void loadAdView() {
		// The banner is skipped on devices where a WebView may not open, and any error while
		// loading it is ignored so the editor still works.
		if (SysInfoUtil.isWebViewMayNotOpen(this))
			return;

		try {
			LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_banner);
			adContainer.setVisibility(View.VISIBLE);
			AdLoader adLoader = AdLoaderFactory.getDefaultAdLoader();
			adLoader.loadAdView(this, adContainer,
					"ca-app-pub-0000000000000000/0000000000");
		} catch (Exception e) {
		}
	}

	private void showProcessDialog() {
		try {
			// Any dialog already tracked is removed first, so dlg only ever refers to one
			// instance; each new one shows the processing string.
			if (dlg != null) {
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.remove(dlg);
				ft.addToBackStack(null);
				ft.commit();
				dlg = null;
			}
			if (dlg == null) {
				dlg = new FragmentProcessDialog();
				Bundle bundle = new Bundle();
				bundle.putString("text", this.getResources().getString(
						R.string.processing));

				dlg.setArguments(bundle);
			}
			dlg.show(getSupportFragmentManager(), "process");
		} catch (Exception e) {
			// Failures while showing the dialog are only logged as an analytics event, never
			// rethrown.
			FlurryAgent.logEvent("ShowDialogNullException");
		}
	}

	private void dismissProcessDialog() {
		try {
			if (dlg != null) {
				// Dismissal allows state loss, so it does not throw if it runs after the activity
				// state is saved.
				dlg.dismissAllowingStateLoss();
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.remove(dlg);
				ft.addToBackStack(null);
				ft.commit();
				dlg = null;
			}
		} catch (Exception e) {
			FlurryAgent.logEvent("DismissDialogNull");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case FACE_REQUEST_CODE:
				// The face name comes back from the list screen and is looked up in a FaceManager
				// that is created and initialised on every result.
				String resName = data.getStringExtra("resName");
				FaceManager faceManager = new FaceManager();
				faceManager.init();

				TRes tRes = faceManager.getRes(resName);
				mainView.setFace(tRes, null);
				isBottomSubViewShow = false;
				break;
			}
		}
	}

	/**
	 * set subViews default stats
	 */
	private void resetBarViewStats() {
		// INVISIBLE hides both bars but keeps their layout space.
		bar_control.setVisibility(View.INVISIBLE);
		bar_share.setVisibility(View.INVISIBLE);
		isBottomSubViewShow = false;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open bar; only when none is open does it finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isBottomSubViewShow) {
				resetBarViewStats();
			} else {
				finish();
			}
		}

		return false;
	}

	@Override
	public void onShareBarDisappear() {
		// Drops the bitmap reference when the share bar goes away.
		bar_share.setShareBitmap(null);

	}

	@Override
	public void onSaveBegin() {
		// Saving is bracketed by the progress dialog: onSaveBegin shows it and onSaveFinish
		// dismisses it.
		showProcessDialog();
	}

	@Override
	public void onSaveFinish() {
		dismissProcessDialog();
		Toast.makeText(this, "Photo Save Success", Toast.LENGTH_LONG).show();
	}

	protected class BtnFaceOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			resetBarViewStats();
			Intent intent = new Intent(FaceBlendActivity.this,
					FaceListActivity.class);
			startActivityForResult(intent, FACE_REQUEST_CODE);
		}
	}

	protected class BtnMidOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			resetBarViewStats();
			Bitmap resultBitmap = mainView.getResultBitmap();
			// The old share bitmap is cleared before the new result is set.
			bar_share.setShareBitmap(null);
			bar_share.setShareBitmap(resultBitmap);

			bar_share.setVisibility(View.VISIBLE);

		}
	}

	protected class BtnTopLeftOnClickListener implements View.OnClickListener {
		/**
		 * define OnClickListener Of Return
		 */
		@Override
		public void onClick(View arg0) {
			finish();
		}
	}

	protected class BtnToprightOnClickListener implements View.OnClickListener {
		/**
		 * define OnClickListener Of Home
		 */
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(FaceBlendActivity.this, HomeActivity.class);
			// CLEAR_TOP makes an existing HomeActivity in the task come forward and finishes the
			// activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FaceBlendActivity.this.startActivity(intent);
		}
	}

	protected class BtnLeftClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			resetBarViewStats();
			if (bar_control.getVisibility() == View.VISIBLE) {
				bar_control.setVisibility(View.INVISIBLE);
			} else {
				bar_control.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	public void onFaceBottomItemClick(int id) {

		switch (id) {
		case FaceBottomBar.BOTTOM_EDIT:

			// The visibility is read before resetBarViewStats hides the bar; otherwise the toggle
			// would always end up showing it.
			int visible = bar_control.getVisibility();
			resetBarViewStats();

			if (visible == View.VISIBLE) {
				bar_control.setVisibility(View.INVISIBLE);
			} else {
				bar_control.setVisibility(View.VISIBLE);
			}
			break;

		case FaceBottomBar.BOTTOM_SHARE:

			// A second tap on share while the bar is open only hides it, with no new ad and no new
			// result bitmap.
			if (bar_share.getVisibility() == View.VISIBLE) {
				bar_share.setVisibility(View.INVISIBLE);

				return;
			}

			// A new interstitial is requested each time the share bar opens, and it is shown as
			// soon as it finishes loading.
			interstitial = new InterstitialAd(FaceBlendActivity.this);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			AdRequest adRequest = new AdRequest.Builder().build();
			// Begin loading ads
			interstitial.loadAd(adRequest);
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					displayInterstitial();
				}
			});
			resetBarViewStats();
			Bitmap resultBitmap = mainView.getResultBitmap();
			bar_share.setShareBitmap(null);
			bar_share.setShareBitmap(resultBitmap);
			bar_share.setVisibility(View.VISIBLE);

			break;
		case FaceBottomBar.BOTTOM_FACE:
			resetBarViewStats();
			Intent intent = new Intent(FaceBlendActivity.this,
					FaceListActivity.class);
			startActivityForResult(intent, FACE_REQUEST_CODE);
			break;
		}
		// This is reached for any id, even one not handled above. It is true only while a bar is
		// shown, so after case 4 the face list leaves none open.
		isBottomSubViewShow = bar_control.getVisibility() == View.VISIBLE || bar_share.getVisibility() == View.VISIBLE;
	}

	public void displayInterstitial() {
		// Calling show only when isLoaded is true means a late or failed load shows nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

}
