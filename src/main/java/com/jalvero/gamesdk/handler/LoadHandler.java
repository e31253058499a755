/*
 * Turns Android Messages into LoadListener callbacks, using msg.what as the load status and the
 * Bundle's "result" entry as the payload. mStatus remembers the last status taken. Once it is one
 * of the four final statuses checked in handleMessage, later messages are only logged, so a
 * listener gets one final outcome until clear() sets the status back to 0.
 */
package com.jalvero.gamesdk.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.ixvanor.guangyubi.constant.Constants;

import com.jalvero.gamesdk.callback.LoadListener;
import com.jalvero.gamesdk.util.LogUtils;

public class LoadHandler extends Handler {
	private LoadListener listener;
	private int mStatus = 0;

	public LoadHandler() {
	}

	public LoadHandler(Looper looper) {
		super(looper);
	}

	public LoadHandler(Looper looper, LoadListener listener) {
		super(looper);
		this.listener = listener;
	}

	public LoadHandler(LoadListener listener) {
		this.listener = listener;
	}

	/**
	 * Lets the handler accept messages again after a final outcome, so the same instance can be
	 * reused for another load.
	 */
	public void clear() {
		this.mStatus = 0;
	}

	public int getStatus() {
		return mStatus;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle bundle = msg.getData();
		Object result;
		// once a final status (-1, 1, 5, 6) is reached, further messages are ignored
		if (mStatus == Constants.LOAD_FAIL
				|| mStatus == Constants.LOAD_SUCCESS
				|| mStatus == Constants.LOAD_CANCEL
				|| mStatus == Constants.LOAD_TIMEOUT) {
			LogUtils.d("mstatus=" + mStatus);
		} else {
			// Stored before dispatch, so any what value, including one with no case below, becomes
			// the status; if it is a final status, every later message is ignored.
			mStatus = msg.what;
			switch (msg.what) {
			case Constants.LOAD_FAIL:
				if (listener != null) {
					result = bundle != null ? bundle.get("result") : null;
					listener.onFail(result);
				}
				// a failure is also reported as a cancel
			case Constants.LOAD_CANCEL:
				if (listener != null) {
					result = bundle != null ? bundle.get("result") : null;
					listener.onCancel(result);
				}
				break;
			case Constants.LOAD_START:
				if (listener != null) {
					listener.onStart();
				}
				break;
			case Constants.LOAD_SUCCESS:
				if (listener != null) {
					result = bundle != null ? bundle.get("result") : null;
					listener.onSuccess(result);
				}
				break;
			case Constants.LOAD_ING:
				if (listener != null) {
					result = bundle != null ? bundle.get("result") : null;
					listener.onLoading(result);
				}
				break;
			case Constants.LOAD_TIMEOUT:
				if (listener != null) {
					result = bundle != null ? bundle.get("result") : null;
					listener.onTimeout(result);
				}
				break;
			default:
				break;
			}
		}
	}
}
