/*
 * A scrollable white page showing the name and password rules; tapping the text hides the whole
 * view, not only the text.
 */
package com.jalvero.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvero.gamesdk.util.Util;

/**
 * The account rules; a tap closes them.
 */
public class RulesView extends ScrollView {

	public RulesView(Context context) {
		super(context);
		setBackgroundColor(Color.WHITE);
		TextView rules = new TextView(context);
		int pad = Util.dip2px(context, 15);
		rules.setPadding(pad, pad, pad, pad);
		rules.setTextColor(Color.BLACK);
		rules.setText("用户名为6~15个字符或数字，密码为6到20个字符。\n请妥善保管您的帐号和密码。");
		rules.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is the ScrollView's own setVisibility, because the anonymous listener has
				// no such method.
				setVisibility(GONE);
			}
		});
		addView(rules);
	}
}
