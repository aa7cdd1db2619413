/*
 * Runs the home screen. onCreate sets up a full-screen layout, wires five feature buttons and a
 * share button, starts a Flurry session and loads a banner ad. Each feature button opens the
 * gallery picker and records its choice in the static mode field. onActivityResult turns the
 * picked image into a Uri or a held bitmap, then starts FaceCropActivity with a mode string
 * derived from that field. onResume may show a rating prompt and, after a 200 ms delay, a
 * recommended-app screen; isAcitivResult keeps that screen from opening right after a result or
 * right after it was itself shown.
 */
package com.bw.facepro.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.baiwang.lib.ad.AdLoader;
import com.baiwang.lib.ad.AdLoaderFactory;
import com.baiwang.lib.io.CameraTakenUri;
import com.baiwang.lib.share.ShareOtherApp;
import com.baiwang.lib.sysutillib.ScreenInfoUtil;
import com.baiwang.lib.sysutillib.SysInfoUtil;
import com.bw.facepro.R;
import com.bw.facepro.application.FaceProApplication;
import com.bw.lib.recapp.RecommendAppActivity;
import com.bw.lib.recapp.RecommendAppRecord;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.tjeannin.apprate.AppRate;

public class HomeActivity extends Activity {

	View layout_facesplit;
	View layout_faceblend;
	View layout_face;
	View layout_eyessplit;
	View layout_shareapp;
	View layout_facebmask;
	View layout_main;

	private AdView adView;
	/**
	 * Which feature the last picker launch was for, 1 to 5. It is static and is read in
	 * onActivityResult to choose the "mode" extra.
	 */
	static int mode = 1;
	/**
	 * Request code shared by all five picker launches, so the feature is told apart by mode, not
	 * by this code.
	 */
	final static int SIZE_PICK_IMAGE = 1;

	/**
	 * Set when this activity has just received a result or launched the recommendation screen, so
	 * the next onResume skips the recommendation check. onResume clears it each time.
	 */
	private boolean isAcitivResult = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_home2);

		initView();

		// The Flurry session opens here and closes in onDestroy, so it spans the activity's life.
		FlurryAgent.onStartSession(this, SysConfig.flurrySession_id);
		loadAdView();
		    
		FlurryAgent.logEvent("active");
	}

	@Override
	public void onDestroy() {
		if (adView != null)
			adView.destroy();
		FlurryAgent.onEndSession(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// setHomeUiImage here pairs with recycleHomeUiImage in onPause. Both are empty in this
		// class, so a subclass can load images on resume and free them on pause.
		setHomeUiImage();

		int statusCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getApplicationContext());
		if (statusCode == ConnectionResult.SUCCESS) {
			// The rating prompt is set up only when Play services report SUCCESS. The values 2 and
			// 6 go to the minimum days and minimum launches before the prompt.
			loadRateUs(2, 6);
		}
		// Recommend App
		if (!isAcitivResult) {
			// The runnable runs 200 ms later, after the flag has already been cleared below. It
			// sets the flag again before starting RecommendAppActivity, so the return to this
			// screen does not offer the recommendation twice.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					String app_id = "com.baiwang.styleinstabox";
					RecommendAppRecord.setRecommendId(HomeActivity.this,
							"20141314");
					boolean shouldRec = RecommendAppRecord.shoudRecommend(
							HomeActivity.this, "20141314", app_id);
					if (shouldRec) {
						isAcitivResult = true;
						Intent intent = new Intent(HomeActivity.this,
								RecommendAppActivity.class);
						intent.putExtra("appid", app_id);
						startActivity(intent);
					}
				}
			}, 200);
		}
		// Clears the flag so that only the first onResume after a result or a recommendation is
		// skipped.
		isAcitivResult = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		recycleHomeUiImage();
	}

	protected void setHomeUiImage() {

	}

	protected void recycleHomeUiImage() {

	}

	protected void loadAdView() {
		// The banner loads only when isWebViewMayNotOpen returns false. Any exception during
		// loading is swallowed and leaves the page without an ad.
		if (!SysInfoUtil.isWebViewMayNotOpen(this))
			try {
				// Create an ad.
				LinearLayout ad_holder = (LinearLayout) findViewById(R.id.ad_banner);
				ad_holder.setVisibility(View.VISIBLE);

				AdLoader adLoader = AdLoaderFactory.getDefaultAdLoader();
				adLoader.loadAdView(this, ad_holder,
						SysConfig.admob_id);
			} catch (Exception e) {
			}
	}

	/**
	 * Prompt texts come from string resources; days and times become the minimum-days and
	 * minimum-launches settings before init. Any exception is printed and ignored.
	 */
	protected void loadRateUs(int days, int times) {
		try {
			int statusCode = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(getApplicationContext());
			if (statusCode == ConnectionResult.SUCCESS) {
				AppRate rate = new AppRate(this);
				rate.setMessage(getString(R.string.rate_msg));
				rate.setBtOkText(getString(R.string.rate_ok));
				rate.setBtCandelText(getString(R.string.rate_dismiss));
				rate.setTitle(getString(R.string.rate_title));
				rate.setMinDaysUntilPrompt(days).setMinLaunchesUntilPrompt(times)
						.init();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Tries the market: scheme first. If no app handles it, the ActivityNotFoundException leads to
	 * the same id on the Play Store web address. Other exceptions from the first launch are
	 * ignored.
	 */
	protected void loadAppStore(String appid) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + appid)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ appid)));
		} catch (Exception e) {
		}
	}

	/**
	 * Must run after setContentView, because findViewById finds nothing before a layout is set.
	 */
	public void initView() {

		layout_face = findViewById(R.id.layout_face);
		layout_face.setOnClickListener(new BtnFaceOnClickListener());

		layout_eyessplit = findViewById(R.id.layout_eyesplit);
		layout_eyessplit.setOnClickListener(new BtnEyeOnClickListener());

		layout_facesplit = findViewById(R.id.layout_splitface);
		layout_facesplit.setOnClickListener(new BtnFaceSplitOnClickListener());

		layout_faceblend = findViewById(R.id.layout_faceblend);
		layout_faceblend.setOnClickListener(new BtnFaceBlendOnClickListener());

		layout_facebmask = findViewById(R.id.layout_facepart);
		layout_facebmask.setOnClickListener(new BtnFaceMaskOnClickListener());

		layout_shareapp = findViewById(R.id.layout_shareapp);
		layout_shareapp.setOnClickListener(new BtnShareAppOnClickListener());

		layout_main = findViewById(R.id.layout_main);

		int h = ScreenInfoUtil.screenHeight(HomeActivity.this);

		// At a screen height of 480 px or more, the main block is fixed at 270 dp.
		if (h >= 480) {
			// The height is changed in onCreate, before the first layout pass, so the new value
			// takes effect without setLayoutParams. Below 480 px the layout keeps its own height.
			layout_main.getLayoutParams().height = ScreenInfoUtil.dip2px(
					HomeActivity.this, 270);
		}
	}

	/**
	 * The five picker listeners differ only in the mode they store: face 1, eyes split 2, face
	 * split 3, face blend 4, face mask 5. The mode is set after startActivityForResult returns,
	 * which is still before the result arrives, since the result comes later through
	 * onActivityResult.
	 */
	class BtnFaceSplitOnClickListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, SIZE_PICK_IMAGE);

			mode = 3;
		}
	}

	class BtnFaceMaskOnClickListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {

			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, SIZE_PICK_IMAGE);

			mode = 5;

		}
	}

	class BtnFaceBlendOnClickListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {

			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, SIZE_PICK_IMAGE);

			mode = 4;
		}
	}

	class BtnFaceOnClickListener implements OnClickListener {			

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, SIZE_PICK_IMAGE);
			mode = 1;
		}
	}

	class BtnEyeOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, SIZE_PICK_IMAGE);

			mode = 2;
		}
	}

	class BtnShareAppOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {

			// Shares a fixed text that carries the app's Play Store link.
			ShareOtherApp.toOtherApp(HomeActivity.this, null, "FacePro",
					"FacePro:The best app for face morphing.get it from Google play\uff1a https://play.google.com/store/apps/details?id=com.bw.facepro");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Set even for a cancelled pick, so onResume skips the recommendation check on return.
		isAcitivResult = true;
		if (resultCode == RESULT_OK) {
			// A successful result with no Intent is dropped, and no crop screen opens.
			if (null == data) {
				return;
			}
			switch (requestCode) {
			case SIZE_PICK_IMAGE:
				Uri selectImageUri = null;
				if (null != data) {
					selectImageUri = data.getData();
					// With no Uri but with extras, the image is treated as a camera capture. A Uri
					// is first sought from the camera; failing that, the bitmap under the "data"
					// extra is handed to FaceProApplication.
					if (selectImageUri == null && data.getExtras() != null) {

						try {
							selectImageUri = CameraTakenUri
									.uriFromCamera(data);
						} catch (Exception e) {
						}

						if (selectImageUri == null) {
							Bitmap bitmaptmp = (Bitmap) data.getExtras().get(
									"data");
							FaceProApplication.setSwapBitmap(bitmaptmp);
						}
					}

					Intent intent = new Intent(this, FaceCropActivity.class);
					// Without a Uri, the crop screen gets no "uri" extra and depends on the bitmap
					// set above.
					if (selectImageUri != null)
						intent.putExtra("uri", selectImageUri.toString());

					// Example: after the eyes button, mode is 2 and the extra is "eyesplit". A
					// mode outside 1 to 5 adds no "mode" extra.
					if (mode == 1) {
						intent.putExtra("mode", "face");
					}
					if (mode == 2) {
						intent.putExtra("mode", "eyesplit");
					}
					if (mode == 3) {
						intent.putExtra("mode", "facesplit");
					}
					if (mode == 4) {
						intent.putExtra("mode", "faceblend");
					}
					if (mode == 5) {
						intent.putExtra("mode", "facemask");
					}

					startActivity(intent);
				}
				break;
			}
		}
	}
}
