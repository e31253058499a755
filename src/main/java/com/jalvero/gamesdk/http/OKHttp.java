/*
 * Sends requests through one shared OkHttpClient and reports each one to its listener through a
 * LoadHandler made for that request. Every post overload ends in the full post, which builds the
 * request and passes it to start. start tags the request, signals the start, then enqueues the
 * request. cancel finds calls by those tags, so a caller can cancel by passing any one tag it
 * gave.
 */
package com.jalvero.gamesdk.http;

import android.os.Looper;

import cn.ixvanor.guangyubi.constant.Constants;

import com.jalvero.gamesdk.callback.LoadListener;
import com.jalvero.gamesdk.handler.LoadHandler;
import com.jalvero.gamesdk.util.HandlerUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HttpBase on OkHttp: each call carries its tags, and its results reach the listener on the main
 * thread through a LoadHandler (0 start, 1 success with the body, -1 failure, 5 cancelled).
 */
public class OKHttp implements HttpBase {

	private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");

	private final OkHttpClient client = new OkHttpClient();

	@Override
	public CallWrap post(String url, HashMap<String, String> header, LoadListener loadListener, Object... tag) {
		return post(url, header, "", loadListener, tag);
	}

	@Override
	public CallWrap post(String url, HashMap<String, String> header, String urlSuffix, LoadListener loadListener,
			Object... tag) {
		// urlSuffix goes out as the form-encoded body, not on the URL; the four-argument post
		// sends an empty body.
		Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(FORM, urlSuffix));
		for (Map.Entry<String, String> entry : header.entrySet()) {
			builder.header(entry.getKey(), entry.getValue());
		}
		return start(builder, loadListener, tag);
	}

	@Override
	public CallWrap post(String url, String urlSuffix, LoadListener loadListener, Object... tag) {
		return post(url, new HashMap<String, String>(), urlSuffix, loadListener, tag);
	}

	@Override
	public CallWrap get(String url, LoadListener loadListener, Object... tag) {
		return start(new Request.Builder().url(url), loadListener, tag);
	}

	private CallWrap start(Request.Builder builder, LoadListener loadListener, Object[] tag) {
		final LoadHandler handler = new LoadHandler(Looper.getMainLooper(), loadListener);
		// The varargs array becomes a List tag for cancel to match against; a call started with no
		// tags gets an empty list, so cancel never matches it.
		Call call = client.newCall(builder.tag(Arrays.asList(tag)).build());
		handler.sendEmptyMessage(Constants.LOAD_START);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// OkHttp also reports a cancelled call through onFailure, so isCanceled is what
				// separates LOAD_CANCEL from a real LOAD_FAIL.
				HandlerUtils.sendMsg(handler, call.isCanceled() ? Constants.LOAD_CANCEL : Constants.LOAD_FAIL, e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					if (response.isSuccessful()) {
						HandlerUtils.sendMsg(handler, Constants.LOAD_SUCCESS, response.body().string());
					} else {
						// A non-2xx answer becomes an IOException such as "HTTP 404", so the
						// listener sees it as a failure; the finally block closes the response in
						// both cases.
						HandlerUtils.sendMsg(handler, Constants.LOAD_FAIL, new IOException("HTTP " + response.code()));
					}
				} finally {
					response.close();
				}
			}
		});
		return new CallWrap(call);
	}

	@Override
	public void cancel(Object... tag) {
		List<Object> tags = Arrays.asList(tag);
		for (List<Call> calls : Arrays.asList(client.dispatcher().queuedCalls(), client.dispatcher().runningCalls())) {
			for (Call call : calls) {
				Object callTags = call.request().tag();
				// A call is cancelled when its tag list shares at least one element with the given
				// tags, whether it is still queued or already running.
				if (callTags instanceof List && !java.util.Collections.disjoint((List<?>) callTags, tags)) {
					call.cancel();
				}
			}
		}
	}
}
