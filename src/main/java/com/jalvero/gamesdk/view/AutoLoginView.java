/*
 * A white horizontal bar with the account name filling the free width on the left and a blue
 * switch-account button on the right; the button shows the darker image while pressed.
 */
package com.jalvero.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvero.gamesdk.util.BackGroudSeletor;
import com.jalvero.gamesdk.util.Util;

/**
 * The auto login bar: the saved account's name and the switch-account button.
 */
public class AutoLoginView extends LinearLayout {

	public TextView tv_text;
	public Button bt_switchover;

	public AutoLoginView(Context context, String userName) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.WHITE);
		int pad = Util.dip2px(context, 10);
		setPadding(pad, pad, pad, pad);

		tv_text = new TextView(context);
		tv_text.setTextSize(16);
		tv_text.setTextColor(Color.BLACK);
		// A width of 0 with weight 1 lets the name take all the space the button leaves.
		addView(tv_text, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		setUserName(userName);

		bt_switchover = new Button(context);
		bt_switchover.setText("切换帐号");
		bt_switchover.setTextColor(Color.WHITE);
		// No click listener is set here; whoever holds bt_switchover must attach one.
		bt_switchover.setBackgroundDrawable(
				BackGroudSeletor.createBgByImage9png(new String[] { "gy_btn_blue", "gy_btn_blued" }, context));
		addView(bt_switchover);
	}

	public void setUserName(String userName) {
		tv_text.setText(userName);
	}
}
