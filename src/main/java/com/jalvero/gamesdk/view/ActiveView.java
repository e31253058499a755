/*
 * Builds the trial-account activation screen: a fixed-size panel centred on screen with a title
 * bar and back button, username and password fields, a show/hide password toggle, an activate
 * button and a "switch account" link. Tapping activate checks both inputs with Util.isLegal, then
 * hands them to SDKActivity.activies and locks the button. The back button finishes the hosting
 * activity and the link calls its backTOhome. A hidden progress view and a hidden RulesView are
 * stacked over the panel for other code to reveal through the public pb field or the view tree.
 */
package com.jalvero.gamesdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvero.gamesdk.SDKActivity;
import com.jalvero.gamesdk.util.BackGroudSeletor;
import com.jalvero.gamesdk.util.DensityUtil;
import com.jalvero.gamesdk.util.NetworkTypeUtil;
import com.jalvero.gamesdk.util.Util;

@SuppressLint("NewApi")
public class ActiveView extends BaseRelativeLayout {

	public ActiveView(Context context) {
		super(context);
		// The context must be an SDKActivity or this cast throws. It is assigned before init()
		// runs because every widget built there uses the activity field.
		activity=((SDKActivity)context);
		RelativeLayout.LayoutParams rootparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(rootparams);
		
		init();
		
		// Added after init(), so it is the last child and draws above the panel and progress view
		// once made visible.
		rulesView = new RulesView(getContext());
		rulesView.setVisibility(View.GONE);
		addView(rulesView);
	}
	RelativeLayout behindlayout;
	EditText account;
	public Button activies;
	EditText password;
	
	public ProgressBarView pb;
	
	int widht;
	
	boolean showPass = true;
	
	private SDKActivity activity;
	
	private RulesView rulesView;
	
	private void init(){
        // When there is no network only a toast is shown; the screen is still built normally.
        if(NetworkTypeUtil.getInstance(activity).getNetworkType().equals("none")){
            Toast.makeText(activity, "没有网络", Toast.LENGTH_LONG).show();
        }		

        //获得屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();  
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);  
        widht = dm.widthPixels;  
		behindlayout = new RelativeLayout(activity);
		behindlayout.setBackground(BackGroudSeletor.get9png("gy_bag",activity));
		// The panel is 330 x 316 dp, centred; the same params object is reused for pb so the
		// progress view covers exactly the form area.
		RelativeLayout.LayoutParams behindParams = new RelativeLayout.LayoutParams(Util.dip2px(activity, 330), Util.dip2px(activity, 316));
		behindParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		addView(behindlayout, behindParams);
		

		pb=new ProgressBarView(activity);
		pb.setBackgroundColor(Color.WHITE);
		pb.setGravity(Gravity.CENTER);
		pb.setOrientation(LinearLayout.HORIZONTAL);
		// Starts hidden; nothing in this class shows it.
		pb.setVisibility(View.GONE);
		addView(pb, behindParams);
		
		
		TextView title=new TextView(activity);
		title.setText("试玩账号激活");
		title.setTextColor(Color.BLACK);
		title.setTextSize(18);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(Util.dip2px(activity, 109), LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		RelativeLayout titleLayout=new RelativeLayout(activity);
		// This id is what the account row's BELOW rule points at; the rows chain title, account,
		// password, button through their ids.
		titleLayout.setId(101010);
		titleLayout.addView(title, titleParams);
		
		//返回按钮
		ImageButton backImage=new ImageButton(activity);
		backImage.setBackground(BackGroudSeletor.getdrawble("gy_image_back", activity));
		int ImageWidth = Util.dip2px(activity, 27);
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ImageWidth,ImageWidth);
		backParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		backParams.setMargins(Util.dip2px(activity, 10), 0, 0, 0);
		titleLayout.addView(backImage, backParams);	
		
		backImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Back closes the whole activity rather than returning to an earlier view.
				activity.finish();
			}
		});
		
		backImage.setVisibility(View.VISIBLE);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleLayout.setLayoutParams(params);
		params.setMargins(0,Util.dip2px(activity, 10), 0, 0);
		behindlayout.addView(titleLayout, params);
		
		
		// Bottom padding is 0 so the bottom-aligned link sits by its own 15 dp margin only.
		behindlayout.setPadding(Util.dip2px(activity, 10),Util.dip2px(activity, 10),Util.dip2px(activity, 10),0);
		
		// 10 dp; the account row gets margin*3 = 30 dp above it to separate it from the title.
		final int margin=Util.dip2px(activity, 10);
		
		RelativeLayout accountlayout =new RelativeLayout(activity);
		accountlayout.setId(121212);
		accountlayout.setBackground(BackGroudSeletor.get9png("gy_image_editview", activity));
		
		
		account=new EditText(activity);
		account.setBackground(null);
		account.setEms(16);
		account.setHintTextColor(Color.parseColor("#cccccc"));
		account.setGravity(Gravity.CENTER_VERTICAL);
		account.setSingleLine(true);
		account.setHint("用户名: 6~15个字符或数字");
		// Input restrictions for the username are delegated to Util.setNameLimit.
		Util.setNameLimit(account,getContext().getApplicationContext());
		account.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor action to the default handling.
                return false;
            }
        });
		
		RelativeLayout.LayoutParams aparams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		aparams.addRule(RelativeLayout.CENTER_VERTICAL);
		accountlayout.addView(account, aparams);

			
		RelativeLayout.LayoutParams accountparams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,DensityUtil.dip2px(getContext(), 48));
		accountparams.setMargins(margin, margin*3, margin, 0);
		accountparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		accountparams.addRule(RelativeLayout.BELOW,titleLayout.getId());
		behindlayout.addView(accountlayout, accountparams);

		//enter password
		RelativeLayout passlayout =new RelativeLayout(activity);
		passlayout.setId(131313);
		RelativeLayout.LayoutParams passparmas=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		password =new EditText(activity);
		password.setBackground(null);
		password.setHint("密码: 6~20个字符");
		password.setHintTextColor(Color.parseColor("#cccccc"));
		passlayout.setBackground(BackGroudSeletor.get9png("gy_image_editview", activity));
		password.setEms(10);
		password.setSingleLine(true);
		password.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// Passes 20, the same upper bound that the hint and the error toast state.
		Util.limitSpaceInput(password, 20,getContext());
		
		passparmas.addRule(RelativeLayout.CENTER_VERTICAL);
		passlayout.addView(password, passparmas);
		

		//判断是否显示密码
		ImageButton showPassButton=new ImageButton(activity);
		showPassButton.setBackground(BackGroudSeletor.getdrawble("gy_showpass_close", activity));
		showPassButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// showPass true means the text is currently masked: a tap switches to plain text
				// with the open icon, and the next tap restores the password input type and the
				// mask with the closed icon.
				if (showPass) {
					showPass = false;
					v.setBackground(BackGroudSeletor.getdrawble("gy_showpass_open", activity));
					password.setTransformationMethod(HideReturnsTransformationMethod .getInstance());
				}else {
					showPass = true;
					v.setBackground(BackGroudSeletor.getdrawble("gy_showpass_close", activity));
					password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					password.setTransformationMethod(PasswordTransformationMethod .getInstance());
				}
			}
		});
		
		RelativeLayout.LayoutParams closeParams =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Right margin is margin*2 = 20 dp, keeping the toggle clear of the field's edge.
		closeParams.setMargins(0, 0,margin*2,0);
		
		passlayout.addView(showPassButton, closeParams);
		
		RelativeLayout.LayoutParams passparams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,DensityUtil.dip2px(getContext(), 48));
		passparams.setMargins(margin, margin, margin, 0);
		passparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		passparams.addRule(RelativeLayout.BELOW,accountlayout.getId());
		behindlayout.addView(passlayout, passparams);
		//确定按钮
		activies=new Button(activity);
		activies.setId(141414);
		activies.setText("立即激活");
		activies.setTextSize(18);
		activies.setTextColor(Color.WHITE);
		// The background is built from two nine-patch image names.
		activies.setBackground(BackGroudSeletor.createBgByImage9png(new String[]{"gy_btn_blue","gy_btn_blued"}, activity));
		activies.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The username is checked first, so a tap with both inputs invalid shows only the
				// username message; getText and toast come from the base class.
				if (!Util.isLegal(getText(account))) {
					toast("用户名为6~15个字符或数字");
				}else if(!Util.isLegal(getText(password))){
					toast("密码为6到20个字符");
				} else {
					// The button is relabelled and disabled after the request is handed off,
					// blocking repeat taps; nothing in this class re-enables it or restores its
					// label.
					activity.activies(activity, account.getText().toString(),password.getText().toString());
					activies.setText("激活中...");
					activies.setEnabled(false);
				}
			}
		});
		RelativeLayout.LayoutParams btparams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,DensityUtil.dip2px(getContext(), 48));
		btparams.setMargins(margin, margin, margin,margin);
		btparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		btparams.addRule(RelativeLayout.BELOW,passlayout.getId());
		behindlayout.addView(activies, btparams);
		
		TextView tvBottom=new TextView(getContext());
		tvBottom.setText("切换帐号");
		tvBottom.setTextSize(16);
		tvBottom.setTextColor(Color.parseColor("#0cacff"));
		tvBottom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			// Leaves activation and returns to the activity's home view.
			activity.backTOhome();
			}
		});
		RelativeLayout.LayoutParams tvlp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tvlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Aligned to the panel's bottom edge and lifted 15 dp above it.
		tvlp.setMargins(0, 0, 0, DensityUtil.dip2px(getContext(), 15));
		behindlayout.addView(tvBottom, tvlp);
	}
	
}
