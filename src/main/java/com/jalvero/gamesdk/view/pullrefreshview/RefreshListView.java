/*
 * Adds a non-selectable text header above the items, starting at height 0. A downward drag that
 * begins while the first item is visible grows the header. Releasing past headerHeight pins it and
 * calls onDownPullRefresh once, until hideHeaderView.
 */
package com.jalvero.gamesdk.view.pullrefreshview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvero.gamesdk.callback.OnRefreshListener;
import com.jalvero.gamesdk.util.Util;

/**
 * A list that, pulled down at its top past its header's height, shows the header and asks its
 * listener to refresh until hideHeaderView().
 */
public class RefreshListView extends ListView {

	private final TextView header;
	private final int headerHeight;
	private OnRefreshListener listener;
	private float downY = -1;
	private boolean refreshing = false;

	public RefreshListView(Context context) {
		super(context);
		headerHeight = Util.dip2px(context, 50);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(Color.parseColor("#666666"));
		header.setText("下拉刷新");
		addHeaderView(header, null, false);
		hideHeaderView();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void hideHeaderView() {
		refreshing = false;
		header.setText("下拉刷新");
		header.setHeight(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A downY of -1 means this drag must not pull: the list is not at its top, or a
			// refresh is already under way.
			downY = getFirstVisiblePosition() == 0 && !refreshing ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && ev.getY() > downY) {
				// With headerHeight 100 px (50 dp at density 2), a 60 px drag shows a 60 px header
				// asking to pull; from 100 px on it stays 100 px and asks to release.
				int pulled = (int) (ev.getY() - downY);
				header.setHeight(Math.min(pulled, headerHeight));
				header.setText(pulled >= headerHeight ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && ev.getY() - downY >= headerHeight) {
				refreshing = true;
				header.setHeight(headerHeight);
				header.setText("正在刷新...");
				if (listener != null) {
					listener.onDownPullRefresh();
				}
			} else if (!refreshing) {
				hideHeaderView();
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
