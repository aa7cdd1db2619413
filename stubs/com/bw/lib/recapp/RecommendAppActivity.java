// Stand-in for the house-ad service's screen: an empty Activity.
package com.bw.lib.recapp;

import android.app.Activity;

public class RecommendAppActivity extends Activity {
}
