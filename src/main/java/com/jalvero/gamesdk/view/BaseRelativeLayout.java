/*
 * Base for the SDK's page views. It gives them trimmed field text, so a field holding only spaces
 * reads as empty, and a short toast.
 */
package com.jalvero.gamesdk.view;

import android.content.Context;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class BaseRelativeLayout extends RelativeLayout {

	public BaseRelativeLayout(Context context) {
		super(context);
	}

	public String getText(EditText editText) {
		return editText.getText().toString().trim();
	}

	public void toast(String text) {
		Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
	}
}
