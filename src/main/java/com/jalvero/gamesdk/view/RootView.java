/*
 * The login screen: a dimmed backdrop with a 330 dp panel centred in it, holding name and password
 * fields, an error line, and login, register and guest buttons. Login and register validate the
 * fields first. Login then sends them through GYSdkUtil.login and register through the activity's
 * regist, each with a LoginListener. That listener parses the answer and calls the activity's
 * loginsuccess or loginfail. The guest button goes straight to the activity's guestPlay.
 */
package com.jalvero.gamesdk.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvero.gamesdk.GYSdkUtil;
import com.jalvero.gamesdk.SDKActivity;
import com.jalvero.gamesdk.bean.UserInfo;
import com.jalvero.gamesdk.callback.impl.LoadListenerImpl;
import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.util.BackGroudSeletor;
import com.jalvero.gamesdk.util.Util;

import cn.ixvanor.guangyubi.JalveRoAgent;

import org.json.JSONObject;

/**
 * The login screen.
 */
public class RootView extends BaseRelativeLayout {

	public LoginView loginView;
	private final SDKActivity activity;

	public RootView(SDKActivity activity) {
		super(activity);
		this.activity = activity;
		setBackgroundColor(Color.parseColor("#99000000"));
		loginView = new LoginView();
		LayoutParams params = new LayoutParams(Util.dip2px(activity, 330), LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		addView(loginView, params);
	}

	public void acceptBack() {
		activity.finish();
	}

	/**
	 * Name and password, with login, register and play as guest.
	 */
	public class LoginView extends LinearLayout {
		public EditText name;
		public EditText password;
		public TextView errorText;
		public Button login;
		public Button register;
		public Button guest;

		LoginView() {
			super(activity);
			setOrientation(VERTICAL);
			setBackgroundDrawable(BackGroudSeletor.get9png("gy_bag", activity));
			int pad = Util.dip2px(activity, 15);
			setPadding(pad, pad, pad, pad);

			name = field("用户名: 6~15个字符或数字");
			Util.setNameLimit(name, activity);
			password = field("密码: 6~20个字符");
			password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			Util.limitSpaceInput(password, 20, activity);

			errorText = new TextView(activity);
			errorText.setTextColor(Color.RED);
			errorText.setVisibility(GONE);
			addView(errorText);

			login = button("登录");
			register = button("注册");
			guest = button("试玩");
			login.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (check()) {
						// The button stops taking clicks before the request goes out, so a second
						// tap cannot send a second login.
						login.setClickable(false);
						GYSdkUtil.login(activity, getText(name), getText(password),
								new LoginListener("正在登录..."), activity);
					}
				}
			});
			register.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (check()) {
						activity.regist(activity, getText(name), getText(password),
								new LoginListener("正在注册..."), activity);
					}
				}
			});
			guest.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.guestPlay(activity);
				}
			});
		}

		private EditText field(String hint) {
			EditText field = new EditText(activity);
			field.setHint(hint);
			field.setSingleLine(true);
			field.setBackgroundDrawable(BackGroudSeletor.get9png("gy_image_editview", activity));
			addView(field, new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(activity, 48)));
			return field;
		}

		private Button button(String text) {
			Button button = new Button(activity);
			button.setText(text);
			button.setTextColor(Color.WHITE);
			button.setBackgroundDrawable(
					BackGroudSeletor.createBgByImage9png(new String[] { "gy_btn_blue", "gy_btn_blued" }, activity));
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(activity, 44));
			params.topMargin = Util.dip2px(activity, 8);
			addView(button, params);
			return button;
		}

		/**
		 * The checks run in order and show only the first problem found: an empty name, then a
		 * name outside 6 to 20 characters, then a password outside 6 to 20 characters. The name
		 * field's filter stops it at 15, so a name that passes has 6 to 15 characters.
		 */
		private boolean check() {
			if (TextUtils.isEmpty(getText(name))) {
				showErrorText("请输入用户名");
			} else if (!Util.isLegal(getText(name))) {
				showErrorText("用户名为6~15个字符或数字");
			} else if (!Util.isLegal(getText(password))) {
				showErrorText("密码为6到20个字符");
			} else {
				// A passing check also hides any earlier error.
				errorText.setVisibility(GONE);
				return true;
			}
			return false;
		}

		public void showErrorText(String text) {
			errorText.setText(text);
			errorText.setVisibility(VISIBLE);
		}
	}

	/**
	 * An account answer logs in; any other answer shows the server's text.
	 */
	private class LoginListener extends LoadListenerImpl {
		LoginListener(String message) {
			super(activity, message);
		}

		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			String response = (String) result;
			UserInfo userInfo = UserInfo.parseJson(response);
			if (userInfo != null) {
				// The uid is stored in Constants.USERID and, when it is numeric, also given to the
				// analytics agent; a non-numeric uid skips only that step.
				Constants.USERID = userInfo.getUid();
				try {
					JalveRoAgent.setUid(Integer.parseInt(userInfo.getUid()));
				} catch (NumberFormatException e) {
				}
				activity.loginsuccess(userInfo);
			} else {
				try {
					// When the answer holds no account, the error text is read from the JSON key
					// "0"; an answer that is not JSON, or lacks that key, gives the fixed format
					// message instead.
					activity.loginfail(new JSONObject(response).getString("0"));
				} catch (Exception e) {
					activity.loginfail("服务器返回数据格式有问题");
				}
			}
		}

		@Override
		public void onFail(Object result) {
			super.onFail(result);
			// A network failure reaches loginfail with a fixed message, not the exception's text.
			activity.loginfail("网络访问出现异常");
		}
	}
}
