/*
 * Screen that shows a face picture cached as face.jpg in an EyesSplitView, lets the user pick an
 * eyes resource and a split count, and renders a bitmap for sharing or saving. onCreate sets a
 * full-screen layout, sizes the view as a square and wires the bottom, split and share bars. The
 * first onResume then loads the cached image behind a progress dialog. Bottom-bar items toggle the
 * split bar, open the eyes list for a result that onActivityResult applies, or render the picture
 * into the share bar. isBottomSubViewShow lets Back hide a shown bar before it finishes the
 * screen, and onDestroy recycles the owned bitmaps.
 */
package com.bw.facepro.activity;

import android.app.Activity;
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
import com.bw.facepro.activity.part.EyesBottomBar;
import com.bw.facepro.activity.part.FragmentProcessDialog;
import com.bw.facepro.activity.part.OnModeChangedListener;
import com.bw.facepro.activity.part.ViewSelectorShare;
import com.bw.facepro.activity.part.ViewSelectorSplits;
import com.bw.facepro.resource.TRes;
import com.bw.facepro.resource.manager.EyesManager;
import com.bw.facepro.view.EyesSplitView;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class EyesSplitActivity extends FragmentActivity implements ViewSelectorShare.OnShareBarEventListener, EyesBottomBar.OnEyesBottomBarListener {

    /**
     * Request code for the eyes list; onActivityResult matches on it to apply the chosen resource.
     */
    static final int FACE_REQUEST_CODE = 1;

    static final int PICK_IMAGE = 1;
    static final int CROP_IMAGE = 2;

    /**
     * Side in px of the square main view, set once in initView.
     */
    int   containerWidth = 0;
    /**
     * Guards onResume so the cached image is loaded only on the first resume, not on each return
     * from the eyes list.
     */
    boolean isCropedImage=false;
    View viewBack;
    View viewHome;


    /** Widgets **/
    EyesSplitView mainView;

    InterstitialAd interstitial;

    private Bitmap srcBitmap;
    /**
     * Bitmap rendered for the share bar; this activity owns it and recycles it in onDestroy.
     */
    private Bitmap shareBitmap;

    /**
     * Single progress dialog shared by showProcessDialog and dismissProcessDialog; null when none
     * is shown.
     */
    private FragmentProcessDialog dlg;
    /**
     * True while the split or share bar is visible; onKeyDown reads it to decide between hiding
     * bars and finishing.
     */
    private boolean isBottomSubViewShow = false;

    AdView adView;
    private EyesBottomBar eyesBottomBar;
    ViewSelectorSplits bar_split;
    ViewSelectorShare bar_share;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题栏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //去除信息栏
        setContentView(R.layout.activity_main_eyessplit);
        initView();
        loadAdView();
    }

    @Override
    protected void onResume() {
        super.onResume();


        // The flag is set before the delayed load runs, so a second resume inside the 200 ms delay
        // does not queue another load.
        if (!isCropedImage) {
            isCropedImage = true;

            showProcessDialog();
            // The 200 ms delay lets the progress dialog appear before the image is read on the
            // main thread.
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
        if (adView != null) adView.destroy();
        // The share bar's reference is cleared before shareBitmap is recycled, so the bar never
        // keeps a recycled bitmap.
        mainView.clearResource();
        bar_share.setShareBitmap(null);
        if (srcBitmap != null && !srcBitmap.isRecycled())srcBitmap.recycle();
        srcBitmap = null;
        if(shareBitmap != null && !shareBitmap.isRecycled()) shareBitmap.recycle();
        shareBitmap = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // FACE_REQUEST_CODE comes from the eyes list, and the result names the eyes resource to
        // apply.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FACE_REQUEST_CODE:
                    String resName = data.getStringExtra("resName");
                    // A new EyesManager is built and initialised for each result before the name
                    // is looked up.
                    EyesManager eyesManager=new EyesManager();
                    eyesManager.init();
                    TRes eyesRes=eyesManager.getRes(resName);
                    mainView.setEyes(eyesRes,null);
                    isBottomSubViewShow=false;
                    break;
            }
        }

    }

    private void initView() {

        /** Get Main View*/
        mainView = (EyesSplitView) findViewById(R.id.size);

        eyesBottomBar = (EyesBottomBar) findViewById(R.id.bottom_bar);
        eyesBottomBar.setOnEyesBottomBarListener(this);


        bar_split = (ViewSelectorSplits) findViewById(R.id.control_bar);
        // The mode reported by the split selector is passed straight to the view as its split
        // count.
        bar_split.setOnModeChangeListener(new OnModeChangedListener() {
            @Override
            public void modeChanged(int mode) {
                mainView.setSplitCount(mode);
            }
        });
        bar_share = (ViewSelectorShare) findViewById(R.id.share_bar);
        bar_share.setShareBarEventListener(this);
        bar_share.setActivity(this);


        viewBack = findViewById(R.id.layout_back);
        viewBack.setOnClickListener(new BtnTopLeftOnClickListener());
        viewHome = findViewById(R.id.layout_home);
        viewHome.setOnClickListener(new BtnToprightOnClickListener());


        // The view is a square whose side, in px, is the smaller of the screen height less 150 dp
        // and the screen width. For example, 640 dp tall at density 2 gives 980 px, and a width of
        // 720 px makes the side 720.
        int containerHeight = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - 150);
        int screenWidth = ScreenInfoUtil.screenWidth(this);
        if (containerHeight > screenWidth) {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) mainView.getLayoutParams();
            ly.width = screenWidth;
            ly.height = screenWidth;
            containerWidth = screenWidth;
        } else {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) mainView.getLayoutParams();
            ly.width = containerHeight;
            ly.height = containerHeight;
            containerWidth = containerHeight;
        }
    }


    private void handleCropAndSetImage() {
        // If the cached picture cannot be read, the screen warns the user, reports RESULT_OK with
        // no data and closes instead of showing an empty view.
        Bitmap mBitmap = BitmapIoCache.getBitmap("face.jpg");
        if(mBitmap==null){
            Toast.makeText(EyesSplitActivity.this, "No Enough Storage !", Toast.LENGTH_LONG).show();
            EyesSplitActivity.this.setResult(Activity.RESULT_OK, null);
            EyesSplitActivity.this.finish();
            return;
        }
        mainView.setPictureImageBitmap(mBitmap);
        mainView.setBackgroundColor(Color.WHITE);

        isCropedImage = true;
    }

    protected void loadAdView() {
        // The banner is shown only when SysInfoUtil does not report that a WebView may fail to
        // open. Any exception is swallowed, so an ad failure never stops the screen.
        if (!SysInfoUtil.isWebViewMayNotOpen(this)) {
            try {
                LinearLayout layout = (LinearLayout) findViewById(R.id.ad_banner);
                layout.setVisibility(View.VISIBLE);
                AdLoader adLoader = AdLoaderFactory.getDefaultAdLoader();
                adLoader.loadAdView(this, layout, "ca-app-pub-0000000000000000/0000000000");
            } catch (Exception e) {
            }
        }
    }

    private void showProcessDialog() {
        try {
            // A dialog still held from an earlier call is removed in its own transaction first, so
            // two dialogs never stack.
            if (dlg != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(dlg);
                ft.addToBackStack(null);
                ft.commit();
                dlg = null;
            }
            if (dlg == null) {
                // The message reaches the dialog through the "text" argument.
                dlg = new FragmentProcessDialog();
                Bundle args = new Bundle();
                args.putString("text", getResources().getString(R.string.processing));
                dlg.setArguments(args);
            }
            dlg.show(getSupportFragmentManager(), "process");
        } catch (Exception e) {
            // A failure to show the dialog, for example after state is saved, is logged as an
            // analytics event instead of crashing.
            FlurryAgent.logEvent("ShowDialogNullException");
        }
    }

    private void dismissProcessDialog() {
        try {
            if (dlg != null) {
                // dismissAllowingStateLoss lets the dismiss go through even after the activity
                // state is saved. Nulling dlg makes the next show build a fresh dialog.
                dlg.dismissAllowingStateLoss();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(dlg);
                ft.addToBackStack(null);
                ft.commit();
                dlg = null;
            }
        } catch (Exception e) {
            FlurryAgent.logEvent("DismissDialogNull");
        }
    }


    /**
     * Hides both bars and clears the flag; callers that want a bar shown set it visible again
     * afterwards.
     */
    private void resetBarViewStats() {
        bar_split.setVisibility(View.INVISIBLE);
        bar_share.setVisibility(View.INVISIBLE);
        isBottomSubViewShow = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides a shown bar first and only finishes when no bar is visible.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBottomSubViewShow) resetBarViewStats();
            else finish();
        }
        // Returns false for every key without calling the superclass, so the handling above is the
        // only effect of Back.
        return false;
    }

    @Override
    public void onShareBarDisappear() {
        // Drops the bar's bitmap reference once the bar closes.
        bar_share.setShareBitmap(null);
    }

    @Override
    public void onSaveBegin() {
        showProcessDialog();
    }

    @Override
    public void onSaveFinish() {
        dismissProcessDialog();
        Toast.makeText(this, "Photo Save Success", Toast.LENGTH_LONG).show();

    }


    @Override
    public void onEyesBottomItemClick(int itemId) {
        switch (itemId) {
            case EyesBottomBar.BOTTOM_EDIT:
                // Visibility is read before resetBarViewStats hides the bar, so the click toggles:
                // visible becomes hidden, hidden becomes visible.
                int intVisible = bar_split.getVisibility();
                resetBarViewStats();
                if (intVisible == View.VISIBLE) {
                    bar_split.setVisibility(View.INVISIBLE);
                } else {
                    bar_split.setVisibility(View.VISIBLE);
                }
                break;
            case EyesBottomBar.BOTTOM_EYES:
                resetBarViewStats();
                Intent intent = new Intent(this, EyesListActivity.class);
                // The chosen eyes come back through onActivityResult under FACE_REQUEST_CODE.
                startActivityForResult(intent, FACE_REQUEST_CODE);
                break;
            case EyesBottomBar.BOTTOM_SHARE:
                // A second Share tap only hides the bar and returns early, so no new ad or bitmap
                // is made.
                if (bar_share.getVisibility() == View.VISIBLE) {
                    bar_share.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    // A new interstitial is requested on each opening of the share bar; the
                    // listener shows it as soon as it loads.
                    interstitial = new InterstitialAd(this);
                    interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    interstitial.loadAd(adRequest);

                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            displayInterstitial();

                        }
                    });
                }
                resetBarViewStats();
                // The render size comes from the image-quality setting, and the view draws the
                // result at that size.
                int squaresize = SysConfig.getImageQuality();
                shareBitmap = mainView.getResultBitmap(squaresize);
                // If the bar holds a different bitmap, its reference is cleared before the new one
                // is set.
                if (shareBitmap != bar_share.getShareBitmap())
                    bar_share.setShareBitmap(null);
                bar_share.setShareBitmap(shareBitmap);
                bar_share.setVisibility(View.VISIBLE);
                break;
        }
        // Set for every item except the share-hide path, so the next Back hides a shown bar instead
        // of finishing.
        isBottomSubViewShow = bar_split.getVisibility() == View.VISIBLE || bar_share.getVisibility() == View.VISIBLE;

    }

    /**
     * Hides both bars when clicked.
     */
    protected class BtnLeftClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            resetBarViewStats();
        }

    }

    /**
     * Hides the bars, then opens the eyes list for a result, as the Eyes bottom item does.
     */
    protected class BtnRightOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            resetBarViewStats();
            Intent intent = new Intent(EyesSplitActivity.this, EyesListActivity.class);
            startActivityForResult(intent, FACE_REQUEST_CODE);

        }
    }

    /**
     * Top-left button: closes this screen with no result set.
     */
    protected class BtnTopLeftOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            EyesSplitActivity.this.finish();
        }
    }

    /**
     * Top-right button: with FLAG_ACTIVITY_CLEAR_TOP, an existing HomeActivity in the task is
     * brought forward and the activities above it, this one included, are finished.
     */
    protected class BtnToprightOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent=new Intent();
            intent.setClass(EyesSplitActivity.this,HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Called from the ad listener's onAdLoaded; the isLoaded check makes show run only on a loaded
     * ad.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

}
