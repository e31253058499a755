/*
 * Hosts the SDK's login and payment screens in one Activity, chosen by the "functioncode" extra:
 * 2000 runs stored-account auto-login or the login UI, and 2001 runs payment. Network results
 * return through GYSdkUtil listeners and the LoginCallBack, JalveRoPayCallBack and
 * AutoLoginCallBack methods implemented here. Those hand screen changes to the Handler by message
 * code, sometimes after a delay. The fields viewstate (1 login, 2 pay), autoTag (1000 while an
 * auto-login is pending) and the cached userName, autoId, token and usertype tie these steps
 * together. Successful logins are saved to SpUtil and UserDao, and payment outcomes to IndentDao.
 */
package com.jalvero.gamesdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import cn.ixvanor.guangyubi.JalveRoAgent;

import com.jalvero.gamesdk.base.BaseActivity;
import com.jalvero.gamesdk.bean.AutoLoginInfo;
import com.jalvero.gamesdk.bean.ConfigBean;
import com.jalvero.gamesdk.bean.IndentInfo;
import com.jalvero.gamesdk.bean.UserInfo;
import com.jalvero.gamesdk.callback.AutoLoginCallBack;
import com.jalvero.gamesdk.callback.JalveRoPayCallBack;
import com.jalvero.gamesdk.callback.LoadListener;
import com.jalvero.gamesdk.callback.LoginCallBack;
import com.jalvero.gamesdk.callback.impl.LoadListenerImpl;
import com.jalvero.gamesdk.constants.ActivityCallbackManager;
import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.constants.IndentConstants;
import com.jalvero.gamesdk.dao.IndentDao;
import com.jalvero.gamesdk.dao.UserDao;
import com.jalvero.gamesdk.handler.LoadHandler;
import com.jalvero.gamesdk.http.AsyncHttpRunner;
import com.jalvero.gamesdk.http.RequestParams;
import com.jalvero.gamesdk.task.Task;
import com.jalvero.gamesdk.task.TaskPool;
import com.jalvero.gamesdk.util.BIHelper;
import com.jalvero.gamesdk.util.LogUtils;
import com.jalvero.gamesdk.util.NetworkTypeUtil;
import com.jalvero.gamesdk.util.SpUtil;
import com.jalvero.gamesdk.util.Util;
import com.jalvero.gamesdk.view.ActiveView;
import com.jalvero.gamesdk.view.AutoLoginView;
import com.jalvero.gamesdk.view.MessageView;
import com.jalvero.gamesdk.view.PayView;
import com.jalvero.gamesdk.view.RootView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKActivity extends BaseActivity implements LoginCallBack,
		JalveRoPayCallBack, AutoLoginCallBack, View.OnClickListener {
	/**
	 * Set to true only in onDestroy; nothing in this class reads it.
	 */
	public boolean isreceiver = false;
	RootView rootView;
	ActiveView activeView;
	PayView payView;
	Activity activity;
	MessageView messageView;
	private AutoLoginView autoLoginView;

	/**
	 * onClick increments autoTag, so a switch click during the 1500 or 3000 ms wait turns 1000
	 * into 1001 and message 20 then skips the auto-login.
	 */
	private int autoTag;// 如果在自动登录界面，tag为1000.

	String orderid;
	String productname;
	String msgToken;
	String extstring;
	String uid;
	Task timeTask;

	/**
	 * Built when the field is initialised, with this Activity as context, and passed to
	 * GYSdkUtil.wxPay on each WeChat payment.
	 */
	IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

	private String autoId;
	private String token;
	private String userName;
	private int mWindowHeight;
	private int usertype;

	/**
	 * 1 means a login or activation view is showing, 2 means the payment flow; onBackPressed uses
	 * it to decide which view gets the back key.
	 */
	private int viewstate;// 判断充值界面,默认为主界面

	LoginCallBack logincallback;
	public MmsReceiver receiver;

	LoadHandler timeoutHandler;

	/**
	 * Swallows any exception from the platform call, so onDestroy can unregister without checking
	 * whether the receiver is still registered.
	 */
	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) {
		try {
			super.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

	private ProgressDialog loading; 

	/**
	 * Message codes for handler; case 20 further down is a literal and must not collide with these
	 * values.
	 */
	private final int SHOW_PROGRESS = 1;
	private final int DISSMISS_PROGRESS = 2;

	private final int SWITCHOVER_LAYOUT = 3;

	private final int WELCOME_LAYOUT = 4;
	private final int START_LOGIN_LAYOUT = 5;
	private final int END_LOGIN_LAYOUT = 6;
	private final int AUTOLOGIN_FAIL = 7;
	private final int AUTOLOGIN_FAIL_SKIP = 8;

	/**
	 * Caches the window height first because both slide animations move a view by exactly that
	 * many pixels.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWindowHeight = dm.heightPixels;

		// With no network the Activity finishes at once, and neither the config request nor any
		// view setup runs.
		if (NetworkTypeUtil.getInstance(getApplicationContext())
				.getNetworkType().equals("none")) {
			toast("没有网络");
			finish();
		} else {
			getConfig();

			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				// Only codes 2000 and 2001 do anything; a missing bundle or any other code leaves
				// the Activity with no content view.
				if (bundle.getInt("functioncode") == 2000) {// 2000：登录界面，2001标识支付界面。
					viewstate = 1;
					rootView = new RootView(this);
					setContentView(rootView);

					SpUtil spUtil = SpUtil.getInstance(getApplicationContext());
					userName = spUtil.getUsername();
					autoId = spUtil.getUid();
					token = spUtil.getToken();
					usertype = spUtil.getUserType();

					// A stored username means a previous login, so the auto-login view replaces
					// the RootView just set and the server login is deferred to handler message
					// 20.
					if (!TextUtils.isEmpty(userName)) {
						if (autoLoginView == null) {
							autoLoginView = new AutoLoginView(this, userName);
							if (isGuest()) {
								autoLoginView.bt_switchover.setText("激活试玩帐号");
							}
						}
						setContentView(autoLoginView);

						autoTag = 1000;
						autoLoginView.bt_switchover.setOnClickListener(this);

						// Guests wait 3000 ms instead of 1500 ms, which gives them longer to press
						// the activate button before auto-login starts.
						if (isGuest()) {
							handler.sendEmptyMessageDelayed(20, 3000);
						} else {
							handler.sendEmptyMessageDelayed(20, 1500);
						}
					} else {
						viewstate = 1;
						rootView = new RootView(this);
						setContentView(rootView);
					}
				} else if (bundle.getInt("functioncode") == 2001) {
					// The dialog must exist before SHOW_PROGRESS is handled, because the handler
					// calls loading.show() without a null check.
					loading = new ProgressDialog(this);
					loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					loading.setCancelable(false);
					loading.setTitle("启动支付插件中。。。");
					handler.sendEmptyMessage(SHOW_PROGRESS);

					viewstate = 2;
					final float money = bundle.getFloat("payprice");
					extstring = bundle.getString("extstring");
					productname = bundle.getString("payproductname");
					uid = bundle.getString("uid");
					payView = new PayView(SDKActivity.this, PayView.SCREEN_HORIZONTAL, money);
					// When the Alipay account check succeeds the payment goes straight to Alipay
					// and payView is never shown; on failure payView becomes the content so the
					// user can pick a method.
					GYSdkUtil.checkAccount(activity, new LoadListenerImpl() {
						@Override
						public void onSuccess(Object result) {
							super.onSuccess(result);
							LogUtils.d("存在支付宝认证账户");
							handler.sendEmptyMessage(DISSMISS_PROGRESS);
							GYSdkUtil.AliPay(SDKActivity.this, money,
									productname, uid,
									extstring, SDKActivity.this,
									SDKActivity.this);
						}

						@Override
						public void onFail(Object result) {
							super.onFail(result);
							LogUtils.d("不存在支付宝认证账户");
							handler.sendEmptyMessage(DISSMISS_PROGRESS);
							setContentView(payView);
						}
					});
				}
			}
		}
	}
	
	/**
	 * Fetches the server config, stores its time and service contact in Constants, then starts a
	 * task that ticks Constants.time forward once per second. The LoadHandler's onTimeout re-reads
	 * the time from "gettime" and starts a fresh ticking task with the same handler.
	 */
	public void getConfig() {

		AsyncHttpRunner.get(Constants.SERVER_URL + "start",
				new RequestParams(), new LoadListenerImpl() {
					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						String response = (String) result;
						ConfigBean bean = ConfigBean.parseJson(response);
						if (bean != null) {
							Constants.time = bean.getTime();
							Constants.customerQQ = bean.getServicer();
						}
						// Built only after a successful "start" response, so if that request fails
						// no clock task is ever started.
						timeoutHandler = new LoadHandler(
								new LoadListenerImpl() {
									@Override
									public void onSuccess(Object result) {
										super.onSuccess(result);
									}

									@Override
									public void onTimeout(Object result) {
										super.onTimeout(result);
										LogUtils.d("获取时间");
										AsyncHttpRunner.get(
												Constants.SERVER_URL + "gettime",
												new RequestParams(),
												new LoadListenerImpl() {
													@Override
													public void onSuccess(
															Object result) {
														LogUtils.i("获取时间成功");
														super.onSuccess(result);
														String response = (String) result;
														try {
															JSONObject obj = new JSONObject(
																	response);
															long time = obj
																	.getLong("time");
															Constants.time = time;
															LogUtils.d("time="
																	+ time);
														} catch (JSONException e) {
															e.printStackTrace();
														}

													}
												}, SDKActivity.this);

										// The handler is cleared before it is reused for the next
										// task that getTimeoutTask creates.
										timeoutHandler.clear();
										LogUtils.d("执行超时任务");
										TaskPool.getInstance().execute(
												getTimeoutTask(timeoutHandler));
									}
								});

						LogUtils.d("执行超时任务");
						// getTimeoutTask also stores the task in timeTask, which onDestroy
						// cancels, so only the most recently created task is stopped there.
						TaskPool.getInstance().execute(
								getTimeoutTask(timeoutHandler));
					}

					@Override
					public void onFail(Object result) {
						super.onFail(result);
					}
				}, this);
	}

	/**
	 * The loop checks the volatile isRun flag, so cancelTask on another thread stops it within
	 * about one second of sleep.
	 */
	private Task getTimeoutTask(final LoadHandler handler) {
		timeTask = new Task(280000, this, handler) {
			private volatile boolean isRun = true;

			@Override
			public void onRun() {
				// 每秒推进一次本地保存的服务器时间
				while (isRun) {
					// For example, a server time of 1000 becomes 1005 after five loop passes,
					// keeping a local estimate between server syncs.
					SystemClock.sleep(1000);
					Constants.time++;
				}
			}

			@Override
			public void cancelTask() {
				isRun = false;
			}
		};
		return timeTask;
	}

	/**
	 * Usertype 2 marks a guest (trial) account; it changes button labels, the auto-login delay,
	 * the click action and the BI event names.
	 */
	public boolean isGuest() {
		return usertype == 2;
	}

	/**
	 * Requests a new guest account. A parsed UserInfo goes to loginsuccess, which still checks its
	 * status; otherwise the error text is read from JSON key "0".
	 */
	public void guestPlay(Context context) {
		GYSdkUtil.guestLogin(context,
				new LoadListenerImpl(activity, "正在生成试玩帐号...") {
					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						// Re-enables the login button that the login view leaves unclickable while
						// a request runs.
						if (rootView != null) {
							rootView.loginView.login.setClickable(true);
						}
						String response = (String) result;
						LogUtils.i("response = " + response);
						UserInfo userInfo = UserInfo.parseJson(response);
						if (userInfo != null) {
							Constants.USERID = userInfo.getUid();
							try {
								JalveRoAgent.setUid(Integer.parseInt(userInfo
										.getUid()));
							} catch (Exception e) {
							}
							loginsuccess(userInfo);
						} else if (!TextUtils.isEmpty(response)) {
							try {
								JSONObject json = new JSONObject(response);
								loginfail(json.getString("0"));
							} catch (JSONException e) {
								e.printStackTrace();
								loginfail("服务器返回数据格式有问题");
							}
						} else {
							loginfail("服务器没有返回任何数据");
						}

					}

					@Override
					public void onFail(Object result) {
						super.onFail(result);
						loginfail("网络访问出现异常");
					}
				});
	}

	/**
	 * Upgrades the current guest account to a named account. The result is routed to loginsuccess
	 * or loginfail, and a "sy_active" BI event is logged with 1 for success and 0 for failure.
	 */
	public void activies(Context context, String name, String pass) {
		GYSdkUtil.activies(context, name, pass, new LoadListenerImpl() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				// The activation view's spinner and button are reset whatever the outcome, so the
				// user can try again.
				if (activeView != null) {
					activeView.pb.setVisibility(View.GONE);
					activeView.activies.setText("立即激活");
					activeView.activies.setEnabled(true);
				}
				String response = (String) result;
				UserInfo userInfo = UserInfo.parseJson(response);
				LogUtils.i("userinfo=" + userInfo + ";response=" + response);
				if (userInfo != null) {
					StringBuffer sBuffer = new StringBuffer();
					sBuffer.append("uid").append(",").append(userInfo.getUid())
							.append(",").append("usertoken").append(",")
							.append(userInfo.getUsertoken());
					// The success event logs the new uid and token, while failure events log the
					// stored autoId and token held before activation.
					if (userInfo.getStatus().equals("success")) {
						loginsuccess(userInfo);
						BIHelper.onSetEvent(context, 1,
								"sy_active", sBuffer.toString());
					} else {
						BIHelper.onSetEvent(context, 0,
								"sy_active",
								"uid," + autoId + ","
										+ "usertoken," + SDKActivity.this.token);
						loginfail(userInfo.getMsg());
					}
				} else {
					BIHelper.onSetEvent(context, 0,
							"sy_active", "uid," + autoId + ","
									+ "usertoken," + token);
					if (!TextUtils.isEmpty(response)) {
						try {
							JSONObject json = new JSONObject(response);
							loginfail(json.getString("0"));
						} catch (JSONException e) {
							e.printStackTrace();
							loginfail("服务器返回数据格式有问题");
						}
					} else {
						loginfail("服务器没有返回任何数据");
					}
				}

			}

			@Override
			public void onFail(Object result) {
				super.onFail(result);
				BIHelper.onSetEvent(
						context,
						0,
						"sy_active",
						"uid," + autoId + ",usertoken,"
								+ SDKActivity.this.token);
				if (activeView != null) {
					activeView.pb.setVisibility(View.GONE);
					activeView.activies.setText("立即激活");
					activeView.activies.setEnabled(true);
				}
				loginfail("网络访问出现异常");
			}
		}, this);
	}

	/**
	 * Logs in with a stored uid and token. A parsed AutoLoginInfo goes to autoLoginSuccess, which
	 * still checks its status, and any other result ends in autoLoginFail.
	 */
	public void autoLogin(Context context, String uid, String usertoken) {
		GYSdkUtil.autoLogin(context, uid, usertoken, new LoadListenerImpl() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				String response = (String) result;
				AutoLoginInfo autoinfo = AutoLoginInfo.parseJson(response);
				if (autoinfo != null) {
					Constants.USERID = autoinfo.getUid();
					autoLoginSuccess(autoinfo);

					try {
						JalveRoAgent
								.setUid(Integer.parseInt(autoinfo.getUid()));
					} catch (Exception e) {
					}

					// Guests are logged as "sy_login" with uid and token; other users as
					// "auto_login" with only the uid.
					if (usertype == 2) {
						StringBuffer sBuffer = new StringBuffer();
						sBuffer.append("uid").append(",")
								.append(autoinfo.getUid()).append(",").append("usertoken")
								.append(",")
								.append(autoinfo.getUsertoken());
						BIHelper.onSetEvent(activity, 1,
								"sy_login",
								sBuffer.toString());
					} else {
						BIHelper.onSetEvent(activity, 1,
								"auto_login",
								autoinfo.getUid());
					}
				} else {
					// On an unparsable response the BI event carries the uid and token that were
					// sent, not values from the server.
					StringBuffer sBuffer = new StringBuffer();
					sBuffer.append("uid").append(",").append(uid)
							.append(",").append("usertoken").append(",").append(usertoken);

					if (usertype == 2) {
						BIHelper.onSetEvent(activity, 0,
								"sy_login",
								sBuffer.toString());
					} else {
						BIHelper.onSetEvent(activity, 0,
								"auto_login",
								sBuffer.toString());
					}
					if (!TextUtils.isEmpty(response)) {
						try {
							JSONObject json = new JSONObject(response);
							autoLoginFail(json.getString("0"));
						} catch (JSONException e) {
							e.printStackTrace();
							autoLoginFail("服务器返回数据格式有问题");
						}
					} else {
						autoLoginFail("服务器没有返回任何数据");
					}
				}
			}

			// A network failure always logs "auto_login", even for guests, unlike the success
			// path.
			@Override
			public void onFail(Object result) {
				super.onFail(result);
				autoLoginFail("网络访问出现异常");

				StringBuffer sbBuffer = new StringBuffer();
				sbBuffer.append("uid").append(",").append(uid).append(",")
						.append("usertoken");
				sbBuffer.append(",").append(usertoken);
				BIHelper.onSetEvent(activity, 0,
						"auto_login", sbBuffer.toString());
			}
		}, this);
	}

	/**
	 * Switches to a chosen stored account. It caches the account fields first because isGuest and
	 * message 20 read them, then shows the auto-login view and schedules the same delayed
	 * auto-login as onCreate.
	 */
	public void changeLogin(Context context, String userName, String uid,
			String token, int usertype) {
		this.userName = userName;
		this.token = token;
		this.autoId = uid;
		this.usertype = usertype;
		if (autoLoginView == null) {
			autoLoginView = new AutoLoginView(this, userName);
		} else {
			autoLoginView.setUserName(userName);
		}
		if (isGuest()) {
			autoLoginView.bt_switchover.setText("激活试玩帐号");
		} else {
			autoLoginView.bt_switchover.setVisibility(View.VISIBLE);
			autoLoginView.bt_switchover.setText("切换帐号");
		}
		showAutoView();

		autoTag = 1000;
		autoLoginView.bt_switchover.setOnClickListener(this);
		// autoTag is reset to 1000 just above, so this message fires unless another switch click
		// happens first.
		if (isGuest()) {
			handler.sendEmptyMessageDelayed(20, 3000);
		} else {
			handler.sendEmptyMessageDelayed(20, 1500);
		}
	}

	/**
	 * This and the following methods pass their arguments straight to the matching GYSdkUtil call.
	 */
	public void regist(Context context, String username, String password,
			LoadListener listener, Object tag) {
		GYSdkUtil.userRegister(context, username, password, listener, tag);
	}

	public void changePass(Context context, String uid, String token,
			String pass, LoadListener loadListener, Object tag) {
		GYSdkUtil.changePass(context, uid, token, pass, loadListener, tag);
	}

	/**
	 * Sends the msgToken field, not a parameter, together with the caller's number, code and
	 * credentials.
	 */
	public void verfy(Context context, String type, String num, String vcode,
			String username, String pwd, LoadListener listener) {
		GYSdkUtil.smsVerfy(context, type, msgToken, num, username, vcode, pwd,
				listener);
	}

	public void getBindstatus(Context context, String username,
			LoadListener bindListener) {
		GYSdkUtil.getBindstatus(context, username, bindListener);
	}

	public void getFoundMsg(Context context, String username,
			LoadListener getMsgListener, Object tag) {
		GYSdkUtil.getFoundMsg(context, username, getMsgListener, tag);
	}

	public void getEmail(Context context, String username, String email,
			LoadListener emailListener) {
		GYSdkUtil.getEmail(context, username, email, emailListener);
	}

	public void VerifyMessage(Context context, String uid, String token,
			String code, LoadListener verifyMsgListener, Object tag) {
		GYSdkUtil
				.VerifyMessage(context, uid, token, code, verifyMsgListener, tag);
	}

	public void getMsg(Context context, String type, String mobile,
			String username, LoadListener listener) {
		GYSdkUtil.SMSRegister(context, type, mobile, username, listener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.e("-----onpause----");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.e("-----onResume----");
	}

	/**
	 * super is never called, so the back key never closes the Activity by itself; the current root
	 * view or payView decides what happens.
	 */
	@Override
	public void onBackPressed() {
		LogUtils.e("-----------onBackPressed viewstate=" + viewstate);
		if (viewstate == 1 && rootView != null) {
			rootView.acceptBack();
		}
		if (viewstate == 2) {
			payView.acceptBack();
		}
	}

	/**
	 * Cancelling timeTask ends its sleep loop; without it the task would keep incrementing
	 * Constants.time after the Activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isreceiver = true;
		if (timeTask != null) {
			timeTask.cancelTask();
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		LogUtils.e("-----onDestory----");
	}

	/**
	 * Maps the "pay_result" extra to a stored status of 0 for "success" and 1 for every other
	 * value. payView still gets -1 for "cancel" so it can offer to abandon the payment.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.e("-----------onActivityResult");
		if (data != null) {
			int state;
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				payView.showResoultView("支付成功", "充值成功，点击确定返回游戏", 1, true);
				payView.setPayStatus(0);
				state = 0;
			} else if (str.equalsIgnoreCase("fail")) {
				payView.setPayStatus(1);
				payView.showResoultView("支付失败", "支付未能成功，请返回重新下单", 1, true);
				state = 1;
			} else if (str.equalsIgnoreCase("cancel")) {
				payView.setPayStatus(-1);
				payView.showResoultView("Example支付", "支付尚未完成，您确定放弃此次支付吗？", 1,
						true);
				state = 1;
			} else {
				payView.setPayStatus(1);
				payView.showResoultView("支付失败", "支付未能成功，请返回重新下单", 1, true);
				state = 1;
			}

			payView.payButton.setClickable(true);

			// The order record comes from IndentConstants, not from this Activity's fields, so
			// those values must be set before the payment starts.
			IndentDao indentDao = new IndentDao(getApplicationContext());
			IndentInfo indentInfo = new IndentInfo();
			indentInfo.setIndentNum(IndentConstants.indentNum);
			indentInfo.setMoney(Float.toString(IndentConstants.money));
			indentInfo.setStatus(state);
			indentInfo.setTransactionDate(Long.toString(System
					.currentTimeMillis()));
			indentInfo.setUid(IndentConstants.userId);
			indentDao.addIndent(indentInfo);
		}
	}

	// 动画效果切换动画

	public void showAutoView() {
		// Clearing first drops any running slide-out, then the view slides in from one window
		// height above the top to its place over 500 ms.
		autoLoginView.clearAnimation();
		setContentView(autoLoginView);
		TranslateAnimation firstViewIn = new TranslateAnimation(0.0f, 0.0f,
				-mWindowHeight, 0.0f);
		firstViewIn.setDuration(500);
		autoLoginView.setAnimation(firstViewIn);
		autoLoginView.setVisibility(View.VISIBLE);
	}

	@Override
	public void loginsuccess(UserInfo userinfo) {
		LogUtils.d("-----------loginsuccess");
		if (rootView != null) {
			rootView.loginView.login.setClickable(true);
		}
		// A status other than "success" wipes the stored token, uid and username to empty strings
		// and the user type to -1, so the next launch starts at the login UI and not the
		// auto-login view.
		if (userinfo.getStatus().equals("success")) {
			// 登陆成功
			ActivityCallbackManager.getLoginCallBack().loginsuccess(userinfo);
			SpUtil.getInstance(activity).setToken(userinfo.getUsertoken());
			SpUtil.getInstance(activity).setUid(userinfo.getUid());
			SpUtil.getInstance(activity).setUsername(userinfo.getUsername());
			SpUtil.getInstance(activity).setuserType(userinfo.getUsertype());
			// 保存到数据库
			UserDao userDao = new UserDao(activity);
			userDao.addUserInfo(userinfo);

			// The view is labelled with the cached userName field, while tv_text below shows the
			// username from the server response.
			if (autoLoginView == null) {
				autoLoginView = new AutoLoginView(SDKActivity.this, userName);
			} else {
				autoLoginView.setUserName(userName);
			}

			token = userinfo.getUsertoken();
			autoLoginView.bt_switchover.setVisibility(View.GONE);
			if (isGuest()) {
				autoLoginView.bt_switchover.setText("激活试玩帐号");
			} else {
				autoLoginView.bt_switchover.setText("切换账号");
			}
			autoLoginView.tv_text.setText(userinfo.getUsername() + ", 欢迎您回来");
			autoLoginView.bt_switchover.setOnClickListener(this);

			showAutoView();

			// WELCOME_LAYOUT after 3000 ms slides the welcome view away and finishes the Activity
			// once the animation ends.
			Message msg = Message.obtain();
			msg.what = WELCOME_LAYOUT;
			handler.sendMessageDelayed(msg, 3000);
		} else {
			// 登陆失败
			SpUtil.getInstance(activity).setToken("");
			SpUtil.getInstance(activity).setUid("");
			SpUtil.getInstance(activity).setUsername("");
			SpUtil.getInstance(activity).setuserType(-1);
			ActivityCallbackManager.getLoginCallBack().loginfail(
					userinfo.getMsg());

			if (rootView != null) {
				rootView.loginView.showErrorText(userinfo.getMsg());
			}
		}

	}

	/**
	 * The SDK callback is always told first; the error then shows in the login view if one exists,
	 * otherwise as a toast.
	 */
	@Override
	public void loginfail(String msg) {
		LogUtils.e("-----------loginfail");
		ActivityCallbackManager.getLoginCallBack().loginfail(msg);
		if (rootView != null && rootView.loginView != null) {
			rootView.loginView.login.setClickable(true);
			rootView.loginView.showErrorText(msg);
		} else {
			toast(msg);
		}
	}

	/**
	 * Passes the caller's callback and this Activity to GYSdkUtil.AliPay, with the product, uid
	 * and extstring saved in onCreate.
	 */
	public void alipay(final float money, JalveRoPayCallBack callBack) {
		GYSdkUtil.AliPay(activity, money, productname,
				uid, extstring, callBack, this);
	}

	/**
	 * Installation is checked by the "com.tencent.mm" package name; the StringBuffer and PayReq
	 * are created empty and passed to wxPay to use.
	 */
	public void weixinPay(float money, JalveRoPayCallBack callBack) {
		StringBuffer sb = new StringBuffer();
		PayReq req = new PayReq();
		if (Util.checkApkExist(activity, "com.tencent.mm")) {
			GYSdkUtil.wxPay(this, money, msgApi, sb, req, callBack,
					uid);
		} else {
			toast("请先安装最新版微信！");
			// Reporting code 1 sends the Activity back to payView and records a status-1 order
			// through onFinished.
			callBack.onFinished(1);
		}
	}

	public void userIndentQuery(String uid, LoadListener callBack) {
		GYSdkUtil.userIndentInfo(this, uid, callBack, this);
	}

	public int getViewState() {
		return viewstate;
	}

	/*************************** Pay BackResult ***************************************/

	@Override
	public void onFinished(int code) {
		// The pay button is re-enabled for every code before the outcome is handled.
		LogUtils.e("-----------onFinished");
		payView.payButton.setClickable(true);
		if (code == 0) {
			messageView = new MessageView(activity,
					new MessageView.OnMessageClickListener() {
						@Override
						public void onCancleClick() {
							messageView.setVisibility(View.GONE);
						}

						@Override
						public void OnOkClick() {
							activity.finish();
						}
					});
			activity.setContentView(messageView);
			messageView.paytag.setText("支付成功");
			messageView.resoult.setText("充值成功，点击确定返回游戏");
			messageView.cancelButton.setVisibility(View.GONE);
			messageView.setVisibility(View.VISIBLE);
		} else if (code != -2 && code != 0) {
			activity.setContentView(payView);
		}

		IndentDao indentDao = new IndentDao(getApplicationContext());
		IndentInfo indentInfo = new IndentInfo();
		indentInfo.setIndentNum(IndentConstants.indentNum);
		indentInfo.setMoney(Float.toString(IndentConstants.money));
		indentInfo.setStatus(code);
		indentInfo.setTransactionDate(Long.toString(System.currentTimeMillis()));
		indentInfo.setUid(IndentConstants.userId);
		indentDao.addIndent(indentInfo);
	}

	/**
	 * Dismisses the progress dialog opened for the 2001 flow and falls back to payView.
	 */
	@Override
	public void onException(Exception e) {
		LogUtils.e("-----------onException");

		handler.sendEmptyMessage(DISSMISS_PROGRESS);
		setContentView(payView);
	}

	/********************** AutoLoginUI ******************************** */
	@Override
	public void autoLoginSuccess(AutoLoginInfo autologininfo) {
		LogUtils.e("-----------autoLoginSuccess");
		// A parsed response can still carry a failure status; in that case stored credentials are
		// wiped and the login UI is shown, as in loginsuccess.
		if (!autologininfo.getStatus().equals("success")) {
			viewstate = 1;
			rootView = new RootView(this);
			setContentView(rootView);
			// 清除SP中的token和uid
			SpUtil.getInstance(activity).setToken("");
			SpUtil.getInstance(activity).setUid("");
			SpUtil.getInstance(activity).setUsername("");
			SpUtil.getInstance(activity).setuserType(-1);
			toastL(autologininfo.getMsg());
		} else {
			// START_LOGIN_LAYOUT updates the welcome text at once, and WELCOME_LAYOUT 1200 ms
			// later slides the view out and finishes the Activity.
			Message msg = Message.obtain();
			msg.what = START_LOGIN_LAYOUT;
			handler.sendMessage(msg);

			msg = Message.obtain();
			msg.what = WELCOME_LAYOUT;
			handler.sendMessageDelayed(msg, 1200);

			// The UserInfo is assembled from the server reply plus the cached userName, since the
			// username is kept locally rather than taken from the reply.
			UserInfo userInfo = new UserInfo();
			userInfo.setUid(autologininfo.getUid());
			userInfo.setUsername(userName);
			userInfo.setUsertoken(autologininfo.getUsertoken());

			userInfo.setMsg(autologininfo.getMsg());
			userInfo.setStatus(autologininfo.getStatus());
			userInfo.setUsertype(autologininfo.getUsertype());

			ActivityCallbackManager.getLoginCallBack().loginsuccess(userInfo);

			// 保存到数据库
			UserDao userDao = new UserDao(activity);
			userDao.addUserInfo(userInfo);

			SpUtil.getInstance(activity).setToken(autologininfo.getUsertoken());
			SpUtil.getInstance(activity).setUid(autologininfo.getUid());
			SpUtil.getInstance(activity).setUsername(userName);
			SpUtil.getInstance(activity).setuserType(
					autologininfo.getUsertype());
		}
	}

	/**
	 * The message is queued instead of swapping views here, so the switch to a fresh RootView
	 * happens in the handler's turn.
	 */
	@Override
	public void autoLoginFail(String status) {
		LogUtils.e("-----------autologinfail");

		toast(status);
		Message msg = Message.obtain();
		msg.what = AUTOLOGIN_FAIL_SKIP;
		handler.sendMessage(msg);
	}

	/**
	 * Runs on the thread that created the Activity, so every delayed view change here runs on that
	 * thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESS:
				loading.show();
				break;
			case DISSMISS_PROGRESS:
				loading.dismiss();
				break;
			case SWITCHOVER_LAYOUT:
				// Finishes only when not in the login state, for example during payment where
				// viewstate is 2.
				if (viewstate != 1) {
					activity.finish();
				}
				break;

			// Moves the view up by one window height over 500 ms; the Activity finishes from
			// onAnimationEnd, so it stays open if autoLoginView is null.
			case WELCOME_LAYOUT:
				TranslateAnimation firstViewOut = new TranslateAnimation(0.0f,
						0.0f, 0.0f, -mWindowHeight);
				firstViewOut.setDuration(500);
				firstViewOut.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						activity.finish();
					}
				});

				if (autoLoginView != null) {
					autoLoginView.setAnimation(firstViewOut);
					autoLoginView.setVisibility(View.GONE);
				}
				break;
			case START_LOGIN_LAYOUT:
				autoLoginView.bt_switchover.setVisibility(View.GONE);
				autoLoginView.tv_text.setText(userName + " , 欢迎您回来");
				break;
			case END_LOGIN_LAYOUT:
				activity.finish();
				break;
			case AUTOLOGIN_FAIL:
				autoLoginView.bt_switchover.setVisibility(View.VISIBLE);
				autoLoginView.tv_text.setText("自动登录失败");
				break;

			// Replaces whatever is showing with a fresh RootView, so any earlier login view state
			// is lost.
			case AUTOLOGIN_FAIL_SKIP:
				LogUtils.i("viewstate=" + viewstate);
				viewstate = 1;
				rootView = new RootView(SDKActivity.this);
				setContentView(rootView);
				break;
			// Sent by onCreate and changeLogin after a 1500 or 3000 ms delay; autoTag is 1000 then
			// unless onClick has run.
			case 20:
				// 仍停留在自动登录界面时才发起自动登录
				if (autoTag == 1000) {
					autoLogin(getApplicationContext(), autoId, token);
					autoLoginView.bt_switchover.setVisibility(View.GONE);
					autoLoginView.tv_text.setText(userName + " ," + "登录中...");
				}
				break;
			}
		}
	};

	/**
	 * Reuses an existing activation view, so text typed into it earlier is kept.
	 */
	public void TOActive() {
		if(activeView == null){
			activeView = new ActiveView(SDKActivity.this);
		}
		viewstate = 1;
		setContentView(activeView);
	}

	/**
	 * Removing every pending message cancels a queued auto-login (20) or WELCOME_LAYOUT, which
	 * would otherwise log in or finish the Activity after the switch.
	 */
	public void backTOhome() {
		if (autoLoginView != null) {
			autoLoginView.clearAnimation();
		}
		handler.removeCallbacksAndMessages(null);

		rootView = new RootView(this);
		setContentView(rootView);

	}

	/**
	 * Handles the switch button on the auto-login view: guests get a new activation view and
	 * others go back to the login UI.
	 */
	@Override
	public void onClick(View v) {
		// Raising autoTag above 1000 stops a pending message 20 from starting auto-login, which
		// matters on the guest path where backTOhome is not called to clear the queue.
		autoTag++;
		viewstate = 1;

		if (isGuest()) {
			activeView = new ActiveView(this);
			setContentView(activeView);
		} else {
			backTOhome();
		}
	}

}
