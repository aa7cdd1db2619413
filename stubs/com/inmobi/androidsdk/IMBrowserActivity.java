// Stand-in for the InMobi ad service's browser screen: an empty Activity.
package com.inmobi.androidsdk;

import android.app.Activity;

public class IMBrowserActivity extends Activity {
}
