package com.jalvero.gamesdk.callback.impl;

import android.app.ProgressDialog;
import android.content.Context;

import com.jalvero.gamesdk.callback.LoadListener;

/**
 * Does nothing by default; made with a message, it shows a progress dialog from the start of the
 * request until its success, failure, cancel or timeout.
 */
public class LoadListenerImpl implements LoadListener {

	private Context context;
	private String message;
	private ProgressDialog dialog;

	public LoadListenerImpl() {
	}

	public LoadListenerImpl(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	private void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void onStart() {
		if (context != null) {
			dialog = ProgressDialog.show(context, null, message);
		}
	}

	@Override
	public void onLoading(Object result) {
	}

	@Override
	public void onSuccess(Object result) {
		dismiss();
	}

	@Override
	public void onFail(Object result) {
		dismiss();
	}

	@Override
	public void onCancel(Object result) {
		dismiss();
	}

	@Override
	public void onTimeout(Object result) {
		dismiss();
	}
}
