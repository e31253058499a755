/*
 * A modal box over a translucent black backdrop, holding a title, a message and cancel and OK
 * buttons that pass taps to the given listener. The title and message views are public, so the
 * owner fills in their text after construction.
 */
package com.jalvero.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvero.gamesdk.util.Util;

/**
 * The result and prompt box: a title, a text, and OK and cancel buttons over a dimmed screen.
 */
public class MessageView extends RelativeLayout {

	public interface OnMessageClickListener {
		void OnOkClick();

		void onCancleClick();
	}

	public TextView paytag;
	public TextView resoult;
	public Button okButton;
	public Button cancelButton;

	public MessageView(Context context, final OnMessageClickListener listener) {
		super(context);
		// #99000000 is black at about 60% opacity, which dims the screen under the box.
		setBackgroundColor(Color.parseColor("#99000000"));
		// Because the backdrop is clickable it takes touches itself, so taps outside the box reach
		// nothing underneath.
		setClickable(true);

		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setBackgroundColor(Color.WHITE);
		int pad = Util.dip2px(context, 15);
		box.setPadding(pad, pad, pad, pad);

		paytag = new TextView(context);
		paytag.setTextSize(18);
		paytag.setTextColor(Color.BLACK);
		paytag.setGravity(Gravity.CENTER);
		box.addView(paytag);

		resoult = new TextView(context);
		resoult.setTextSize(16);
		resoult.setTextColor(Color.parseColor("#333333"));
		resoult.setPadding(0, pad, 0, pad);
		box.addView(resoult);

		LinearLayout buttons = new LinearLayout(context);
		cancelButton = new Button(context);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancleClick();
			}
		});
		okButton = new Button(context);
		okButton.setText("确定");
		okButton.setTextColor(Color.WHITE);
		okButton.setBackgroundDrawable(Util.getRoundBg(Color.parseColor("#0cacff"), Util.dip2px(context, 5)));
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.OnOkClick();
			}
		});
		// One params object serves both buttons: each has width 0 and weight 1, so they split the
		// row evenly at 44 dp high.
		LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, Util.dip2px(context, 44), 1.0f);
		buttons.addView(cancelButton, half);
		buttons.addView(okButton, half);
		box.addView(buttons);

		// The box is 300 dp wide, as tall as its content, and centred on the screen.
		RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(Util.dip2px(context, 300),
				LayoutParams.WRAP_CONTENT);
		boxParams.addRule(CENTER_IN_PARENT);
		addView(box, boxParams);
	}
}
