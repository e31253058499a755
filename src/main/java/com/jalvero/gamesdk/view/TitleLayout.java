/*
 * A title bar built in two steps. The setters only store the colours, images and text, and init
 * then builds from those values the left and right 27 dp icons, the centred title and a 1 dp line
 * along the bottom. Setters called after init do not change the built views. The click,
 * title-after-init and visibility methods work on the views init created, so they must be called
 * after it.
 */
package com.jalvero.gamesdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvero.gamesdk.util.Util;

/**
 * A title bar: a left and a right image around the title, over a bottom line. Set its parts, then
 * init() builds it.
 */
public class TitleLayout extends RelativeLayout {

	private int titleBg;
	private Drawable leftImage;
	private Drawable rightImage;
	private String titleText;
	private int bottomLineColor;

	/**
	 * These stay null until init runs; calling a listener or after-init method before init throws
	 * NullPointerException.
	 */
	private ImageView left;
	private ImageView right;
	private TextView title;

	public TitleLayout(Context context) {
		super(context);
	}

	public void setTitleBg(int color) {
		titleBg = color;
	}

	public void setLeftImage(Drawable drawable) {
		leftImage = drawable;
	}

	public void setRightImage(Drawable drawable) {
		rightImage = drawable;
	}

	public void setTitleText(String text) {
		titleText = text;
	}

	public void setBottomLineColor(int color) {
		bottomLineColor = color;
	}

	public void init() {
		Context context = getContext();
		// A colour that was never set stays 0, which is fully transparent.
		setBackgroundColor(titleBg);
		int size = Util.dip2px(context, 27);
		int margin = Util.dip2px(context, 10);

		left = new ImageView(context);
		// A null drawable leaves the ImageView empty, but it still takes its 27 dp box.
		left.setImageDrawable(leftImage);
		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(size, size);
		leftParams.addRule(ALIGN_PARENT_LEFT);
		leftParams.addRule(CENTER_VERTICAL);
		leftParams.setMargins(margin, 0, 0, 0);
		addView(left, leftParams);

		title = new TextView(context);
		title.setText(titleText);
		title.setTextSize(18);
		// 0xff333333 is opaque dark grey.
		title.setTextColor(0xff333333);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titleParams.addRule(CENTER_IN_PARENT);
		addView(title, titleParams);

		right = new ImageView(context);
		right.setImageDrawable(rightImage);
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(size, size);
		rightParams.addRule(ALIGN_PARENT_RIGHT);
		rightParams.addRule(CENTER_VERTICAL);
		rightParams.setMargins(0, 0, margin, 0);
		addView(right, rightParams);

		View line = new View(context);
		line.setBackgroundColor(bottomLineColor);
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				Util.dip2px(context, 1));
		// Aligned to the parent's bottom, the line covers the bottom 1 dp of the bar.
		lineParams.addRule(ALIGN_PARENT_BOTTOM);
		addView(line, lineParams);
	}

	public void setOnLeftClickListener(OnClickListener listener) {
		left.setOnClickListener(listener);
	}

	public void setOnRightClickListener(OnClickListener listener) {
		right.setOnClickListener(listener);
	}

	public void setTitleTextAfterInit(String text) {
		title.setText(text);
	}

	public void setRightVisibility(int visibility) {
		right.setVisibility(visibility);
	}
}
