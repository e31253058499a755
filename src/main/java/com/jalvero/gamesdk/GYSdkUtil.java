/*
 * Static calls to the SDK server. Each call passes alternating field names and values to send,
 * which builds RequestParams and posts them through AsyncHttpRunner. The reply reaches the
 * listener, and the tag goes along with the request. AliPay and wxPay first ask the server for an
 * order and then hand it to the Alipay or WeChat SDK. Alipay's result is mapped by payCode and
 * delivered to the callback on the main thread. checkAccount runs its Alipay check on a TaskPool
 * thread and reports through a main-looper LoadHandler.
 */
package com.jalvero.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import static cn.ixvanor.guangyubi.constant.Constants.LOAD_FAIL;
import static cn.ixvanor.guangyubi.constant.Constants.LOAD_SUCCESS;

import com.alipay.sdk.app.PayTask;
import com.jalvero.gamesdk.callback.JalveRoPayCallBack;
import com.jalvero.gamesdk.callback.LoadListener;
import com.jalvero.gamesdk.callback.impl.LoadListenerImpl;
import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.constants.IndentConstants;
import com.jalvero.gamesdk.handler.LoadHandler;
import com.jalvero.gamesdk.http.AsyncHttpRunner;
import com.jalvero.gamesdk.http.RequestParams;
import com.jalvero.gamesdk.task.Task;
import com.jalvero.gamesdk.task.TaskPool;
import com.jalvero.gamesdk.util.HandlerUtils;
import com.jalvero.gamesdk.util.SpUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK server's calls: each sends its fields, signed, to Constants.SERVER_URL + its path.
 */
public class GYSdkUtil {

	/**
	 * Fields must alternate name, value, so their count must be even, or fields[i + 1] throws. For
	 * example, ("uid", "7", "money", "6.0") gives uid=7 and money=6.0.
	 */
	private static void send(String path, LoadListener listener, Object tag, String... fields) {
		RequestParams params = new RequestParams();
		for (int i = 0; i < fields.length; i += 2) {
			params.put(fields[i], fields[i + 1]);
		}
		// The path is appended directly to SERVER_URL, so SERVER_URL must end with its separator.
		AsyncHttpRunner.post(Constants.SERVER_URL + path, params, listener, tag);
	}

	public static void login(Context context, String username, String password, LoadListener listener, Object tag) {
		send("login", listener, tag, "username", username, "password", password);
	}

	public static void userRegister(Context context, String username, String password, LoadListener listener,
			Object tag) {
		send("register", listener, tag, "username", username, "password", password);
	}

	public static void guestLogin(Context context, LoadListener listener) {
		// Sends no fields, and the context serves as the request's tag.
		send("guest", listener, context);
	}

	/**
	 * Turns the saved guest account into one with this name and password.
	 */
	public static void activies(Context context, String username, String password, LoadListener listener,
			Object tag) {
		// The uid and token come from what SpUtil holds at call time, not from the caller.
		SpUtil sp = SpUtil.getInstance(context);
		send("active", listener, tag, "uid", sp.getUid(), "usertoken", sp.getToken(), "username", username,
				"password", password);
	}

	public static void autoLogin(Context context, String uid, String usertoken, LoadListener listener, Object tag) {
		send("autologin", listener, tag, "uid", uid, "usertoken", usertoken);
	}

	public static void changePass(Context context, String uid, String token, String pass, LoadListener listener,
			Object tag) {
		send("changepass", listener, tag, "uid", uid, "usertoken", token, "password", pass);
	}

	public static void smsVerfy(Context context, String type, String msgToken, String mobile, String username,
			String vcode, String pwd, LoadListener listener) {
		// Methods without a tag parameter pass the context as the tag.
		send("smsverify", listener, context, "type", type, "msgtoken", msgToken, "mobile", mobile, "username",
				username, "vcode", vcode, "password", pwd);
	}

	public static void getBindstatus(Context context, String username, LoadListener listener) {
		send("bindstatus", listener, context, "username", username);
	}

	public static void getFoundMsg(Context context, String username, LoadListener listener, Object tag) {
		send("foundmsg", listener, tag, "username", username);
	}

	public static void getEmail(Context context, String username, String email, LoadListener listener) {
		send("email", listener, context, "username", username, "email", email);
	}

	public static void VerifyMessage(Context context, String uid, String token, String code, LoadListener listener,
			Object tag) {
		send("verifymsg", listener, tag, "uid", uid, "usertoken", token, "code", code);
	}

	public static void SMSRegister(Context context, String type, String mobile, String username,
			LoadListener listener) {
		send("smsregister", listener, context, "type", type, "mobile", mobile, "username", username);
	}

	public static void userIndentInfo(Context context, String uid, LoadListener listener, Object tag) {
		send("indent", listener, tag, "uid", uid);
	}

	/**
	 * Answers the listener's onSuccess when the device has an Alipay account, else onFail.
	 */
	public static void checkAccount(final Activity activity, final LoadListener listener) {
		TaskPool.getInstance().execute(new Task() {
			@Override
			public void onRun() {
				// Runs on a TaskPool thread rather than the caller's.
				boolean exists = new PayTask(activity).checkAccountIfExist();
				// A LoadHandler on the main looper delivers LOAD_SUCCESS or LOAD_FAIL with no
				// payload, so the listener runs on the main thread.
				HandlerUtils.sendMsg(new LoadHandler(Looper.getMainLooper(), listener), exists ? LOAD_SUCCESS : LOAD_FAIL, null);
			}

			@Override
			public void cancelTask() {
			}
		});
	}

	/**
	 * The server makes the order, then Alipay pays it off the main thread; its result status
	 * reaches the callback on the main thread.
	 */
	public static void AliPay(final Activity activity, float money, String productname, String uid,
			String extstring, final JalveRoPayCallBack callback, Object tag) {
		send("alipay", new LoadListenerImpl() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				final String orderInfo;
				try {
					// The reply must be a JSON string with orderInfo, indentNum, money and uid. If
					// any key is missing, onException is called and no payment starts.
					JSONObject order = new JSONObject((String) result);
					orderInfo = order.getString("orderInfo");
					// Kept in IndentConstants so other code can see which order is being paid
					// while Alipay runs.
					IndentConstants.indentNum = order.getString("indentNum");
					IndentConstants.money = (float) order.getDouble("money");
					IndentConstants.userId = order.getString("uid");
				} catch (JSONException e) {
					callback.onException(e);
					return;
				}
				TaskPool.getInstance().execute(new Task() {
					@Override
					public void onRun() {
						// The Alipay call and payCode run on a TaskPool thread; only the finished
						// code goes back to the main thread.
						final int code = payCode(new PayTask(activity).pay(orderInfo, true));
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								callback.onFinished(code);
							}
						});
					}

					@Override
					public void cancelTask() {
					}
				});
			}

			@Override
			public void onFail(Object result) {
				super.onFail(result);
				// The failure result must be an Exception here, or this cast throws.
				callback.onException((Exception) result);
			}
		}, tag, "uid", uid, "money", Float.toString(money), "productname", productname, "extstring", extstring);
	}

	/**
	 * Alipay's resultStatus as the pay codes: 9000 paid (0), 8000 processing (2), 6001 cancelled
	 * (-1), any other failed (1).
	 */
	static int payCode(String payResult) {
		// Keeps the text between the braces after resultStatus=. For example,
		// "resultStatus={6001};memo={}" gives "6001", and so -1. With no match the whole string is
		// kept, which falls through to 1. (?s) lets the pattern span line breaks.
		String status = payResult.replaceFirst("(?s).*resultStatus=\\{([^}]*)\\}.*", "$1");
		if ("9000".equals(status)) {
			return 0;
		} else if ("8000".equals(status)) {
			return 2;
		} else if ("6001".equals(status)) {
			return -1;
		}
		return 1;
	}

	/**
	 * The server's prepay fields go into req, which WeChat is asked to pay; when it can't, the
	 * callback gets 1.
	 */
	public static void wxPay(final SDKActivity activity, float money, final IWXAPI api, final StringBuffer sb,
			final PayReq req, final JalveRoPayCallBack callback, String uid) {
		send("wxpay", new LoadListenerImpl() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				// The raw reply goes into sb before parsing, so the caller gets it even when
				// parsing fails.
				sb.append((String) result);
				try {
					// All seven keys are required. If one is missing, onException is called with
					// req left partly filled and nothing sent to WeChat.
					JSONObject prepay = new JSONObject((String) result);
					req.appId = prepay.getString("appid");
					req.partnerId = prepay.getString("partnerid");
					req.prepayId = prepay.getString("prepayid");
					req.packageValue = prepay.getString("package");
					req.nonceStr = prepay.getString("noncestr");
					req.timeStamp = prepay.getString("timestamp");
					req.sign = prepay.getString("sign");
				} catch (JSONException e) {
					callback.onException(e);
					return;
				}
				// Registers the appid from the server's reply before the request is sent.
				api.registerApp(req.appId);
				// onFinished(1) is called only when WeChat does not accept the request; when it
				// does, this method reports nothing further.
				if (!api.sendReq(req)) {
					callback.onFinished(1);
				}
			}

			@Override
			public void onFail(Object result) {
				super.onFail(result);
				callback.onException((Exception) result);
			}
		}, activity, "uid", uid, "money", Float.toString(money), "productname", activity.productname,
				"extstring", activity.extstring);
	}
}
