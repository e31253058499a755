/*
 * Collects what the SDK's callbacks receive, in order, each as kind:value. It serves as load
 * listener, request listener, pay callback and login callback at once, so one list shows every
 * callback that fired across all of them. A null result shows as kind:null and onStart as start:.
 * Tests poll size and last while callbacks arrive on other threads.
 */
package com.jalvero.gamesdk;

import com.jalvero.gamesdk.callback.JalveRoPayCallBack;
import com.jalvero.gamesdk.callback.LoginCallBack;
import com.jalvero.gamesdk.bean.UserInfo;
import com.jalvero.gamesdk.callback.impl.LoadListenerImpl;
import com.jalvero.gamesdk.http.RequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Records what reaches the SDK's callbacks, each as "kind:value".
 */
public class Recorder extends LoadListenerImpl implements RequestListener, JalveRoPayCallBack, LoginCallBack {
	public final List<String> calls = new ArrayList<String>();

	/**
	 * Synchronized together with last and size, so callback threads and the polling test thread
	 * share one lock on the list.
	 */
	private synchronized void add(String kind, Object value) {
		calls.add(kind + ":" + value);
	}

	public synchronized String last() {
		// Returns null while nothing has been recorded.
		return calls.isEmpty() ? null : calls.get(calls.size() - 1);
	}

	public synchronized int size() {
		return calls.size();
	}

	@Override
	public void onStart() {
		add("start", "");
	}

	@Override
	public void onLoading(Object result) {
		add("loading", result);
	}

	@Override
	public void onSuccess(Object result) {
		add("success", result);
	}

	@Override
	public void onFail(Object result) {
		add("fail", result);
	}

	@Override
	public void onCancel(Object result) {
		add("cancel", result);
	}

	@Override
	public void onTimeout(Object result) {
		add("timeout", result);
	}

	@Override
	public void onComplete(String response) {
		add("complete", response);
	}

	@Override
	public void onException(Exception e) {
		add("exception", e);
	}

	@Override
	public void onFinished(int code) {
		// Records the integer code the pay flow finishes with. Tests compare it as finished:code.
		add("finished", code);
	}

	@Override
	public void loginsuccess(UserInfo info) {
		// Only the uid of the logged-in user is kept.
		add("login", info.getUid());
	}

	@Override
	public void loginfail(String info) {
		add("loginfail", info);
	}
}
