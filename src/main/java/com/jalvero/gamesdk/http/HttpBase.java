/*
 * Transport contract behind AsyncHttpRunner: three post variants with an optional header map and
 * body string, plus get, each reporting to a LoadListener and returning a CallWrap.
 */
package com.jalvero.gamesdk.http;

import com.jalvero.gamesdk.callback.LoadListener;

import java.util.HashMap;

public interface HttpBase {
	/**
	 * 附带请求头的，post
	 */
	CallWrap post(String url,HashMap<String, String> header,LoadListener loadListener,Object...tag);
	
	/**
	 * 附带请求头和请求参数的post
	 */
	CallWrap post(String url,HashMap<String, String> header,String urlSuffix,LoadListener loadListener,Object...tag);
	
	/**
	 * 附带请求参数的post方法
	 */
	CallWrap post(String url,String urlSuffix,LoadListener loadListener,Object...tag);
	
	
	CallWrap get(String url,LoadListener loadListener,Object...tag);

	void cancel(Object... tag);
}
