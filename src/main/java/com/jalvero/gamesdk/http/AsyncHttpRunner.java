/*
 * Static helpers that sign request parameters and hand them to one of two shared transports built
 * in the static block. doGet, doAliGet and their post aliases use HttpHandler and report through a
 * RequestListener; doGet2, get and the post overloads use an OKHttp HttpBase, and all but doGet2
 * take a LoadListener and return a CallWrap. Each path adds appkey, and in some paths dev_id and
 * time, then signs the resulting string with sign. The signature goes on afterwards, followed by
 * sdk_version on the CallWrap paths, so neither is part of the signed text.
 */
package com.jalvero.gamesdk.http;

import com.jalvero.gamesdk.callback.LoadListener;
import com.jalvero.gamesdk.callback.impl.LoadListenerImpl;
import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.util.LogUtils;
import com.jalvero.gamesdk.util.MD5;

import cn.ixvanor.guangyubi.http.HttpHandler;
import cn.ixvanor.guangyubi.http.HttpHandlerCallback;

import java.util.HashMap;

public class AsyncHttpRunner {
	static GHttpClient httpclient;
	static HttpHandler httphandler;
	static HttpBase mHttpBase;
	static {
		httpclient = new GHttpClient();
		httphandler = HttpHandler.getHttpHandlerInstance();
		mHttpBase = new OKHttp();
	}

	/**
	 * Adapts a LoadListener to a RequestListener by casting: the result must be a String on
	 * success and an Exception on failure, or a ClassCastException is thrown.
	 */
	public static void doGet2(final String url, RequestParams params,
			final RequestListener listener) {
		// appkey is put before toString so it is covered by the signature; accessToken is put
		// after, so it is not.
		params.put("appkey", Constants.APP_KEY);
		String key = params.toString();
		String sign = sign(key);
		params.put("accessToken", sign);
		mHttpBase.get(url + "?" + params.toString(), new LoadListenerImpl() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				listener.onComplete((String) result);
			}
			
			@Override
			public void onFail(Object result) {
				super.onFail(result);
				listener.onException((Exception) result);
			}

		});
	}
	
	public static void doGet(final String url, RequestParams params,
			final RequestListener listener) {
		params.put("appkey", Constants.APP_KEY);
		String key = params.toString();
		String sign = sign(key);
		params.put("accessToken", sign);
		LogUtils.e("参数=="+params.toString());
		// The parameter string is sent as the body of HttpHandler.post; a response with null data
		// reaches the listener as an IllegalArgumentException.
		httphandler.post(url, params.toString(), new HttpHandlerCallback() {
			@Override
			public void serverResponseError(int httpCode) {
				LogUtils.e("---------httpcode is:" + httpCode);
				listener.onException(new IllegalArgumentException("httpcode is"
						+ httpCode));
			}

			@Override
			public void serverResponse(byte[] data) {
				if (data != null) {
					listener.onComplete(new String(data));
					LogUtils.e("---------http response:" + new String(data));
				} else {
					LogUtils.e("---------http response null");

					listener.onException(new IllegalArgumentException(
							"response data is null"));
				}
			}

			@Override
			public void onProgressUpdate(int percentage) {
			}
		});
	}

	public static void doAliGet(final String api, final String info,
			final RequestListener listener) {
		// info is taken as a ready-made query string: for info "a=1" the signed text is
		// "a=1&appkey=" plus the key, and the body sent ends with "&accessToken=" plus that
		// signature.
		String resultInfo = info;
		resultInfo += "&appkey=" + Constants.APP_KEY;
		String sign = sign(resultInfo);
		resultInfo += "&accessToken=" + sign;
		LogUtils.e("----AliGet info is:" + resultInfo);
		httphandler.post(api, resultInfo, new HttpHandlerCallback() {
			@Override
			public void serverResponseError(int httpCode) {
				LogUtils.e("serverResponseError:" + httpCode);
				listener.onException(new IllegalArgumentException("httpcode is"
						+ httpCode));
			}

			@Override
			public void serverResponse(byte[] data) {
				if (data != null) {
					LogUtils.e("serverResponse success:" + new String(data));
					listener.onComplete(new String(data));
				} else {
					listener.onException(new IllegalArgumentException(
							"response data is null"));
				}
			}

			@Override
			public void onProgressUpdate(int percentage) {
			}
		});
	}

	public static void doPost(final String url, RequestParams params,
			final RequestListener listener) {
		doGet(url, params, listener);
	}

	/**
	 * The signed text covers the caller's parameters plus appkey, dev_id and time; accesstoken
	 * (lower case here) and sdk_version are put afterwards and sent unsigned.
	 */
	public static CallWrap post(final String url, final RequestParams params,
			final LoadListener listener,final Object...tag) {
		params.put("appkey", Constants.APP_KEY);
		params.put("dev_id", Constants.DEVICEID);
		params.put("time", Constants.time);
		String key = params.toString();
		String sign = sign(key);
		params.put("accesstoken", sign);
		params.put("sdk_version", "2.0.0");
		LogUtils.d("url = "+url);
		return mHttpBase.post(url, params.toString(), listener,tag);
	}
	
	public static CallWrap get(final String url, final RequestParams params,
			final LoadListener listener,final Object...tag) {
		params.put("appkey", Constants.APP_KEY);
		params.put("dev_id", Constants.DEVICEID);
		params.put("time", Constants.time);
		String key = params.toString();
		String sign = sign(key);
		params.put("accesstoken", sign);
		// sdk_version is appended to the finished URL string, so it comes after accesstoken in the
		// query.
		String urlStr = url+"?"+params.toString();
		urlStr = urlStr+"&sdk_version=2.0.0";
		LogUtils.d("url = "+urlStr);
		return mHttpBase.get(urlStr, listener,tag);
	}

	public static CallWrap post(final String url, final HashMap<String, String> header,String interfaceName,
			final LoadListener listener,final Object...tag) {
		// Unlike the overload below, no time is added before signing, and the header map is handed
		// to the transport as given.
		String resultInfo = interfaceName;
		resultInfo += "&appkey=" + Constants.APP_KEY;
		String sign = sign(resultInfo);
		resultInfo += "&accessToken=" + sign;
		resultInfo += "&sdk_version=2.0.0";
		LogUtils.d("----post info is:" + resultInfo);
		return mHttpBase.post(url,header, resultInfo, listener,tag);
	}
	
	public static CallWrap post(final String url, final String interfaceName,
			final LoadListener listener,final Object...tag) {
		// Trace: "a=1" becomes "a=1&appkey=K&time=T", that text is signed to S, and the body sent
		// is it plus "&accesstoken=S&sdk_version=2.0.0".
		String resultInfo = interfaceName;
		resultInfo += "&appkey=" + Constants.APP_KEY;
		resultInfo += "&time=" + Constants.time;
		String sign = sign(resultInfo);
		resultInfo += "&accesstoken=" + sign;
		resultInfo += "&sdk_version=2.0.0";
		LogUtils.d("----post info url = "+url+";params"+resultInfo);
		return mHttpBase.post(url,resultInfo, listener,tag);
	}


	public static void doAliPost(String url, String info,
			RequestListener listener) {
		doAliGet(url, info, listener);
	}

	/**
	 * The signature is MD5.MD5WithFacebook applied to APPSECRET followed by the given string; both
	 * input and result are logged at debug level.
	 */
	private static String sign(String info) {
		LogUtils.d("---------all params is:" + info);
		String sign = MD5.MD5WithFacebook(Constants.APPSECRET + info);
		LogUtils.d("----------- sign params is" + sign);
		return sign;
	}

	/**
	 * Though an instance method, it acts on the shared static HttpBase, so the instance it is
	 * called on does not matter.
	 */
	public void cancel(Object tag) {
		mHttpBase.cancel(tag);
	}
}
