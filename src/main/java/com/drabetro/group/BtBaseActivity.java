/*
 * Base activity that adds one shared progress dialog. showProgressDialog creates and shows a new
 * dialog on each call, and dismissProgressDialog closes and clears it only while it is showing.
 */
package com.drabetro.group;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Activity父类
 */
public class BtBaseActivity extends Activity {
	
	protected ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Show progress dialog
	 */
	protected void showProgressDialog(String message, boolean cancelable,
			DialogInterface.OnCancelListener listener) {
		// Each call replaces the field, so pair it with dismissProgressDialog before showing
		// another dialog.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(cancelable);
		progressDialog.setOnCancelListener(listener);
		progressDialog.show();
	}

	/**
	 * Dismiss progress dialog
	 */
	protected void dismissProgressDialog() {
		// A dialog the user has already cancelled is no longer showing, so its reference is kept
		// rather than cleared.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
