package com.jalvero.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a word, shown while a request runs.
 */
public class ProgressBarView extends LinearLayout {

	public ProgressBarView(Context context) {
		super(context);
		addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("请稍候...");
		text.setTextColor(Color.BLACK);
		addView(text);
	}
}
