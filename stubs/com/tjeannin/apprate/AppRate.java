// Replacement for the outside rate-prompt library (no registry serves it): counts launches, keeps
// the first launch's date in the app's preferences and asks once for a store rating.
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRate implements DialogInterface.OnClickListener {

	private static final String PREFS_NAME = "apprate_prefs";
	private static final String KEY_LAUNCH_COUNT = "launch_count";
	private static final String KEY_FIRST_LAUNCH = "first_launch_date";
	private static final String KEY_DONT_SHOW = "dont_show_again";

	private final Activity activity;
	private final SharedPreferences prefs;
	private String title;
	private String message;
	private String okText;
	private String cancelText;
	private long minDays;
	private long minLaunches;

	public AppRate(Activity activity) {
		this.activity = activity;
		prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public AppRate setTitle(String title) {
		this.title = title;
		return this;
	}

	public AppRate setMessage(String message) {
		this.message = message;
		return this;
	}

	public AppRate setBtOkText(String okText) {
		this.okText = okText;
		return this;
	}

	public AppRate setBtCandelText(String cancelText) {
		this.cancelText = cancelText;
		return this;
	}

	public AppRate setMinDaysUntilPrompt(long days) {
		minDays = days;
		return this;
	}

	public AppRate setMinLaunchesUntilPrompt(long launches) {
		minLaunches = launches;
		return this;
	}

	/** Counts this launch and shows the prompt once both minimums are reached. */
	public void init() {
		if (prefs.getBoolean(KEY_DONT_SHOW, false))
			return;
		long now = System.currentTimeMillis();
		long launches = prefs.getLong(KEY_LAUNCH_COUNT, 0) + 1;
		long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, 0);
		if (firstLaunch == 0)
			firstLaunch = now;
		prefs.edit().putLong(KEY_LAUNCH_COUNT, launches).putLong(KEY_FIRST_LAUNCH, firstLaunch)
				.commit();

		if (launches >= minLaunches && now - firstLaunch >= minDays * 24L * 60 * 60 * 1000) {
			new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
					.setPositiveButton(okText, this).setNegativeButton(cancelText, this).show();
		}
	}

	/** Either answer ends the prompting; OK also opens this app's store page. */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		prefs.edit().putBoolean(KEY_DONT_SHOW, true).commit();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + activity.getPackageName())));
			} catch (ActivityNotFoundException e) {
			}
		}
		dialog.dismiss();
	}
}
