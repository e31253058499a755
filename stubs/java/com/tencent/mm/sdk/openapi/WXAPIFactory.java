// Stand-in for the WeChat open SDK's factory (no WeChat app here): the API it makes keeps the
// registered app id and answers false to every request, as no WeChat app can take it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			private String registered = appId;

			@Override
			public boolean registerApp(String id) {
				registered = id;
				Log.d("WXAPI", "registerApp " + id);
				return true;
			}

			@Override
			public boolean sendReq(PayReq req) {
				Log.d("WXAPI", "sendReq to " + registered + ": prepay " + req.prepayId + ", no WeChat app");
				return false;
			}
		};
	}
}
