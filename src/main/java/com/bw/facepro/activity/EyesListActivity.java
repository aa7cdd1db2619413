/*
 * Full-screen picker for a set of eyes. It puts an EyesGridFragment into frm_container and
 * registers itself as that fragment's click listener. A tap on an eyes icon therefore comes back
 * through onEyesIconItemClick, which sets the result and closes the screen.
 */
package com.bw.facepro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bw.facepro.R;
import com.bw.facepro.fragment.eyes.EyesGridFragment;
import com.bw.facepro.resource.TRes;

/**
 * Grid of eyes, started for a result. A tap finishes with RESULT_OK and the eyes' name in the
 * "resName" extra; back finishes without a choice.
 */
public class EyesListActivity extends FragmentActivity implements EyesGridFragment.OnEyesGridIconItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, because Android throws once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_eyes_list);

		EyesGridFragment fragment = new EyesGridFragment();
		// The listener is attached before the commit, so a recreated screen's new fragment can
		// answer taps as well.
		fragment.setOnEyesGridIconItemClickListener(this);
		getSupportFragmentManager().beginTransaction().replace(R.id.frm_container, fragment).commit();

		findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onEyesIconItemClick(TRes frmRes) {
		Intent intent = new Intent();
		intent.putExtra("resName", frmRes.getName());
		setResult(RESULT_OK, intent);
		finish();
	}
}
