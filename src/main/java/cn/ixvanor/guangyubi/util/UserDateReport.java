/*
 * Sends the current contents of the shared DataBean as one signed GET request and reports only
 * success or failure to the caller.
 */
package cn.ixvanor.guangyubi.util;

import android.content.Context;

import cn.ixvanor.guangyubi.bean.DataBean;
import cn.ixvanor.guangyubi.constant.Constants;
import cn.ixvanor.guangyubi.http.HttpHandler;
import cn.ixvanor.guangyubi.http.HttpHandlerCallback;
import cn.ixvanor.guangyubi.http.RequestParams;

public class UserDateReport {

	public static void uploadAllLog(final Context context,
			final UploadCallBack callback) {

		DataBean dataBean = DataBean.getInstance(context);

		RequestParams params = new RequestParams();

		params.add("appkey", Constants.APPKEY);
		params.add("device_id", dataBean.getDevice_id());
		params.add("device_name", dataBean.getDevice_name());
		params.add("event", dataBean.getEvent());
		params.add("network", dataBean.getNetwork());
		params.add("os", dataBean.getOs_ver());
		params.add("platform",  "android");
		params.add("pos_id", dataBean.getPos_id());
		params.add("sdk_ver", dataBean.getSdk_ver());
		params.add("status", dataBean.getStatus() + "");
		params.add("value", dataBean.getValue());

		// 数字签名生成算法 sign = md5(params.toString() + 私钥)
		params.add("sign", DeviceHelper.getInstance(context).md5(params
				+ Constants.APPSECRET));

		// sign is the md5 of the query string built so far plus APPSECRET, so it covers exactly
		// the fields added before it and in that order. The whole string is then appended to
		// UPLOADURI, which already ends in a question mark.
		HttpHandler.getHttpHandlerInstance().get(Constants.UPLOADURI + params.toString(),
				new HttpHandlerCallback() {
					// Every error code, including the 404 used for exceptions, becomes onFail; a
					// 200 body becomes onSuccess and its data is discarded.
					@Override
					public void serverResponseError(int errorCode) {
						callback.onFail();
					}

					@Override
					public void serverResponse(byte[] data) {
						callback.onSuccess();
					}

					@Override
					public void onProgressUpdate(int progress) {

					}
				});

	}

	public interface UploadCallBack {
		public void onSuccess();

		public void onFail();
	}

}
