package com.bw.facepro.activity.part;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Spinner dialog shown while a screen works, with the "text" argument as its message.
 */
public class FragmentProcessDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setIndeterminate(true);
		dialog.setMessage(getArguments().getString("text"));
		return dialog;
	}

	/**
	 * Closes the dialog even after the activity's state is saved. This support library has no such
	 * call, and its onDismiss closes the dialog and removes the fragment allowing state loss.
	 */
	public void dismissAllowingStateLoss() {
		onDismiss(getDialog());
	}
}
