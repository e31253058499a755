/*
 * Shows the saved account's name and a button that reveals a hidden password panel laid over the
 * page. Confirming checks the new password's length, then sends it through the activity's
 * changePass with the saved uid and token. A success answer saves the returned token and hides the
 * panel again; any other answer shows the server's message or a fixed failure text.
 */
package com.jalvero.gamesdk.view;

import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvero.gamesdk.SDKActivity;
import com.jalvero.gamesdk.bean.UserInfo;
import com.jalvero.gamesdk.callback.impl.LoadListenerImpl;
import com.jalvero.gamesdk.util.SpUtil;
import com.jalvero.gamesdk.util.Util;

/**
 * The account page: the saved account and, in its inner panel, the change of password.
 */
public class AccountView extends BaseRelativeLayout {

	public LinearLayout ll_RootBackground;
	private final EditText newPassword;

	public AccountView(final SDKActivity activity) {
		super(activity);
		setBackgroundColor(Color.WHITE);
		final SpUtil sp = SpUtil.getInstance(activity);
		int pad = Util.dip2px(activity, 15);

		LinearLayout page = new LinearLayout(activity);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setPadding(pad, pad, pad, pad);
		TextView account = new TextView(activity);
		account.setTextColor(Color.BLACK);
		account.setText("当前帐号：" + sp.getUsername());
		page.addView(account);
		Button change = new Button(activity);
		change.setText("修改密码");
		change.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener reads ll_RootBackground only when tapped, by which time the
				// constructor below has assigned it.
				ll_RootBackground.setVisibility(VISIBLE);
			}
		});
		page.addView(change);
		addView(page);

		ll_RootBackground = new LinearLayout(activity);
		ll_RootBackground.setOrientation(LinearLayout.VERTICAL);
		ll_RootBackground.setBackgroundColor(Color.WHITE);
		ll_RootBackground.setPadding(pad, pad, pad, pad);
		// The panel starts hidden and is added last at full size, so once shown it covers the
		// account page.
		ll_RootBackground.setVisibility(GONE);
		newPassword = new EditText(activity);
		newPassword.setHint("新密码: 6~20个字符");
		newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// The filter allows at most 20 characters and no spaces; isLegal then enforces the minimum
		// of 6.
		Util.limitSpaceInput(newPassword, 20, activity);
		ll_RootBackground.addView(newPassword);
		Button confirm = new Button(activity);
		confirm.setText("确定");
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Util.isLegal(getText(newPassword))) {
					toast("密码为6到20个字符");
					return;
				}
				activity.changePass(activity, sp.getUid(), sp.getToken(), getText(newPassword),
						new LoadListenerImpl() {
							@Override
							public void onSuccess(Object result) {
								super.onSuccess(result);
								UserInfo info = UserInfo.parseJson((String) result);
								if (info != null && "success".equals(info.getStatus())) {
									// The token from the answer is saved, so the next request that
									// reads sp.getToken() sends the new one.
									sp.setToken(info.getUsertoken());
									ll_RootBackground.setVisibility(GONE);
									toast("密码修改成功");
								} else {
									// A parsed answer whose status is not "success" shows its msg;
									// an answer that cannot be parsed shows the fixed failure
									// text.
									toast(info != null ? info.getMsg() : "密码修改失败");
								}
							}

							@Override
							public void onFail(Object result) {
								super.onFail(result);
								toast("网络访问出现异常");
							}
						}, activity);
			}
		});
		ll_RootBackground.addView(confirm);
		addView(ll_RootBackground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
