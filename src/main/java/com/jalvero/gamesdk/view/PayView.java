/*
 * A payment screen built entirely in code: a title bar, a side column for choosing the payment
 * method, and a panel showing the amount with a pay button, all inside a RelativeLayout that also
 * holds a pop-up menu and a full-screen message overlay. The title bar's right icon lazily creates
 * the account, order-history and customer-service pages and toggles the menu; the left icon and
 * acceptBack close whichever layer is on top. Tapping pay starts activity.alipay or
 * activity.weixinPay with this view as callback. The result callbacks show a message, store an
 * order row through IndentDao, and OnOkClick reports the stored payStatus to the global pay
 * callback before closing the activity.
 */
package com.jalvero.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvero.gamesdk.SDKActivity;
import com.jalvero.gamesdk.bean.IndentInfo;
import com.jalvero.gamesdk.callback.BankCardCallBack;
import com.jalvero.gamesdk.callback.JalveRoPayCallBack;
import com.jalvero.gamesdk.constants.ActivityCallbackManager;
import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.constants.IndentConstants;
import com.jalvero.gamesdk.dao.IndentDao;
import com.jalvero.gamesdk.util.BackGroudSeletor;
import com.jalvero.gamesdk.util.DensityUtil;
import com.jalvero.gamesdk.util.LogUtils;
import com.jalvero.gamesdk.util.Util;

public class PayView extends BaseRelativeLayout implements View.OnClickListener,
		JalveRoPayCallBack, MessageView.OnMessageClickListener, BankCardCallBack {

	/**
	 * Dark grey used for unselected button text and the amount label.
	 */
	private static final int BLACK_TEXTCOLOR = Color.parseColor("#333333");

	int width = 0;

	public static final int SCREEN_VERTICAL = 0;
	public static final int SCREEN_HORIZONTAL = 1;
	
	LinearLayout dialogView;
	/**
	 * Chosen by the constructor before init runs, so the side column's background matches the
	 * orientation; later calls to setScreen_State only affect refreshButton.
	 */
	int SCREEN_STATE = SCREEN_HORIZONTAL;

	Button aliButton, wxButton;

	public Button payButton;
	
	/**
	 * Last status from a payment callback; -1 until one arrives, which OnOkClick then forwards if
	 * the user confirms abandoning the payment.
	 */
	int payStatus=-1;
	
	
	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	/**
	 * Returns 0 when the first method (activity.alipay) is selected and 1 for the second
	 * (activity.weixinPay).
	 */
	public int getPayWay() {
		return payWay;
	}

	// 0: 支付宝, 1: 微信支付
	int payWay = 0;

	int version = 0;
	/**
	 * Amount shown in the panel and passed unchanged to the payment call.
	 */
	float money = 0;

	// 切换到微信支付时记录的提示文字颜色，-1 表示未记录
	private int currentTextColor = -1;

	TextView content;

	public void setScreen_State(int type) {
		this.SCREEN_STATE = type;
	}

	LinearLayout bottom, resoultlay;
	
	private TextView tv_account;
	
	private TextView tv_staff;
	
	private TextView tv_transaction;
	
	private MessageView messageView;

	LinearLayout resultView;
	
	LinearLayout contentLayout;

	private TitleLayout mTitleLayout;

	private LinearLayout root;

	/**
	 * The context cast to SDKActivity, so the constructor throws ClassCastException for any other
	 * context.
	 */
	private SDKActivity activity;
	
	private CustomerView customerView;
	
	private IndentView indentView;
	
	private AccountView accountView;

	/**
	 * 
	 * @param context
	 * @param type
	 *            横竖屏标识
	 */
	public PayView(Context context, int type,float money) {
		super(context);
		// The type and money fields are set before init because init reads both when building the
		// layout.
		activity = (SDKActivity) context;
		this.SCREEN_STATE = type;
		this.money = money;
		// 获取当前的视图参数
		RelativeLayout.LayoutParams rootparams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setLayoutParams(rootparams);
		// 获取当前屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		width = dm.widthPixels;

		// 视图的根布局
		root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		addView(root, rootparams);
		// init adds the title, menu, overlay and content in a fixed order; later additions to this
		// RelativeLayout draw above earlier ones.
		init();
	}
	
	/**
	 * Builds every child view; it adds new views on each call, so it is meant to run once from the
	 * constructor.
	 */
	public void init() {
		version = Build.VERSION.SDK_INT;
		// 标题栏
		mTitleLayout = new TitleLayout(activity);
		mTitleLayout.setTitleBg(Color.parseColor("#f5f5f5"));
		mTitleLayout.setLeftImage(BackGroudSeletor.getdrawble(
				"gy_image_back", getContext()));
		mTitleLayout.setRightImage(BackGroudSeletor.getdrawble(
				"icon_menu", activity));
		mTitleLayout.setTitleText("2144充值中心");
		mTitleLayout.setBottomLineColor(Color.parseColor("#cccccc"));
		mTitleLayout.init();
		// 设置标题点击事件
		mTitleLayout.setOnLeftClickListener(new OnClickListener() {

			// Closes the top layer in the same priority order as acceptBack (customer page, order
			// history, account page), or shows the abandon prompt when none is open; inner panels
			// of the customer and account pages are closed first and return early so their page
			// stays visible.
			@Override
			public void onClick(View v) {
				// 判断是否是在子界面
				if (customerView != null&& customerView.getVisibility()==View.VISIBLE) {
					if (customerView.tv_content.getVisibility()==VISIBLE) {
						customerView.tv_content.setVisibility(GONE);
						// The customer page stays open, and so does its title.
						return;
					}else {
						customerView.setVisibility(GONE);
					}
					mTitleLayout.setTitleTextAfterInit("2144充值中心");
				}else if (indentView != null&& indentView.getVisibility()==View.VISIBLE) {
					indentView.setVisibility(GONE);
					mTitleLayout.setTitleTextAfterInit("2144充值中心");
					mTitleLayout.setRightVisibility(VISIBLE);
				}else if (accountView != null&& accountView.getVisibility()==View.VISIBLE) {
					if (accountView.ll_RootBackground!=null&& accountView.ll_RootBackground.getVisibility()==VISIBLE) {
						accountView.ll_RootBackground.setVisibility(GONE);
						return;
					}
					
					accountView.setVisibility(GONE);
				} else {
					// On the main payment page the back arrow never leaves directly; it asks for
					// confirmation with a two-button message.
					showResoultView("2144支付", "支付尚未完成，您确定放弃此次支付吗？", 0, true);
				}
				// Brings back the menu icon once every page is hidden again.
				backMenu();
			}
		});
		
		// Drop-down menu anchored to the right edge, hidden until displayMenu shows it.
		dialogView = new LinearLayout(activity);
		dialogView.setGravity(Gravity.NO_GRAVITY);
		dialogView.setOrientation(LinearLayout.VERTICAL);
		dialogView.setBackgroundColor(Color.parseColor("#000000"));
		// Alpha 178 of 255 makes the black background about 70 percent opaque.
		dialogView.getBackground().setAlpha(178);
		tv_account = new TextView(activity);
		tv_account.setText("账号管理");
		tv_account.setGravity(Gravity.CENTER);
		tv_account.setTextSize(16);
		tv_account.setTextColor(Color.BLACK);
		// Fixed ids let onClick tell the senders apart by comparing getId values.
		tv_account.setId(1012);
		tv_account.setClickable(true);
		tv_account.setOnClickListener(this);
		tv_account.setPadding(0, Util.dip2px(activity, 10), 0, Util.dip2px(activity, 10));
		tv_transaction = new TextView(activity);
		tv_transaction.setText("交易明细");
		tv_transaction.setGravity(Gravity.CENTER);
		tv_transaction.setTextSize(16);
		tv_transaction.setTextColor(Color.WHITE);
		tv_transaction.setId(1013);
		tv_transaction.setClickable(true);
		tv_transaction.setOnClickListener(this);
		tv_transaction.setGravity(Gravity.CENTER);
		
		
		tv_staff = new TextView(activity);
		tv_staff.setText("客服服务");
		tv_staff.setGravity(Gravity.CENTER);
		tv_staff.setTextSize(16);
		tv_staff.setTextColor(Color.WHITE);
		tv_staff.setId(1011);
		tv_staff.setClickable(true);
		tv_staff.setOnClickListener(this);
		tv_staff.setGravity(Gravity.CENTER);
		
		
		LinearLayout.LayoutParams dvlp = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(getContext(),110),DensityUtil.dip2px(getContext(),42));
		
		int pad = Util.dip2px(activity, 7);
		int top = Util.dip2px(activity, 5);


		// Only the transaction and customer-service entries are added to the menu, both with the
		// same 110x42 dp size.
		dialogView.addView(tv_transaction, dvlp);
		dialogView.addView(tv_staff, dvlp);
		dialogView.setVisibility(GONE);
		RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		par.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Top margin of 5 times 7 dp plus 5 dp, about 40 dp, places the menu just under the top of
		// the title bar area on the right.
		par.setMargins(0, pad * 5 + top, 0, 0);
		this.addView(dialogView, par);
		
		// The three sub-pages are created on the first menu tap, so they stay null until then and
		// every other method checks for null before using them.
		mTitleLayout.setOnRightClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				// Each page fills customerLayout and starts hidden, so it covers the payment
				// content only once made visible.
				if (accountView==null) {
					accountView=new AccountView(activity);
					accountView.setVisibility(View.GONE);
					customerLayout.addView(accountView,params);
				}
				
				if (indentView==null) {
					indentView=new IndentView(activity);
					indentView.setVisibility(View.GONE);
					customerLayout.addView(indentView,params);
				}
				
				if (customerView==null) {
					customerView=new CustomerView(activity);
					customerView.setVisibility(View.GONE);
					customerLayout.addView(customerView,params);
				}
				
				// Toggles the menu; it opens only when no page is showing.
				displayMenu();
			}
		});


		// Overlay for prompts and payment results; this view receives its OK and cancel clicks.
		messageView = new MessageView(activity, this);

		RelativeLayout.LayoutParams par1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		messageView.setVisibility(View.GONE);
		// Added after root and the menu, so when visible it covers the whole screen including the
		// menu.
		addView(messageView, par1);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, // 宽度
				Util.dip2px(activity, 48)); // 高度
		// Title bar is 48 dp tall; customerLayout fills the space below it.
		root.addView(mTitleLayout, params);
		
		contentLayout = new LinearLayout(activity);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		
		//左侧按钮根布局
		LinearLayout leftLayout = new LinearLayout(activity);
		leftLayout.setOrientation(LinearLayout.VERTICAL);
		
		//左侧是支付方式
		aliButton=new Button(activity);
		wxButton=new Button(activity);
		
		aliButton.setId(1008);
		wxButton.setId(1009);
		
		aliButton.setOnClickListener(this);
		wxButton.setOnClickListener(this);
		aliButton.setSelected(true);
		aliButton.setText("支付宝");
		wxButton.setText("微信支付");

		LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 44));
		leftLayout.addView(aliButton, buttonLp);
		leftLayout.addView(wxButton, buttonLp);
		refreshButton();
		
		// Background drawable name depends on orientation: "subnav_horizon" in portrait,
		// "subnav_vertical" otherwise.
		if (SCREEN_STATE == SCREEN_VERTICAL) {
			leftLayout.setBackgroundDrawable(BackGroudSeletor.getdrawble(
					"subnav_horizon", activity));
		} else {
			leftLayout.setBackgroundDrawable(BackGroudSeletor.getdrawble(
					"subnav_vertical", activity));
		}
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		contentLayout.addView(leftLayout, params1);
		
		//边距，上下左右通用
		int marginLeft = DensityUtil.dip2px(getContext(), 15);
		
		//右侧的内容
		RelativeLayout rightroot=new RelativeLayout(activity);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rightroot.setBackgroundColor(Color.WHITE);
		//右侧的布局
		LinearLayout rightLayout = new LinearLayout(activity);
		rightLayout.setOrientation(LinearLayout.VERTICAL);
		rightroot.setPadding(marginLeft, marginLeft, marginLeft, marginLeft);
		rightroot.addView(rightLayout,params2);

		// Text and visibility follow the selected method; onClick rewrites them on each switch.
		payButton = new Button(activity);
		payButton.setText("去支付宝支付");
		payButton.setTextSize(16);
		payButton.setId(10101);
		payButton.setOnClickListener(this);
		payButton.setTextColor(Color.WHITE);
		payButton.setBackgroundDrawable(Util.getRoundBg(
				Color.parseColor("#0cacff"),
				DensityUtil.dip2px(getContext(), 5)));//支付按钮
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 48));
		// Pinned to the bottom of the padded right panel, drawn over the amount and hint column.
		params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		rightroot.addView(payButton, params3);

		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout moneyLayout= new LinearLayout(activity);
		moneyLayout.setBackgroundColor(Color.parseColor("#fff4db"));
		TextView textView=new TextView(activity);
		textView.setText("充值金额：");
		textView.setTextColor(BLACK_TEXTCOLOR);
		moneyLayout.addView(textView);
		TextView textmoney=new TextView(activity);
		// Float concatenation prints the amount with a decimal, for example 6.0 followed by the
		// currency suffix.
		textmoney.setText(money+"元");
		textmoney.setTextSize(16);
		textmoney.setTextColor(Color.parseColor("#ff5757"));
		LinearLayout.LayoutParams moneyLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 44));
		moneyLayout.addView(textmoney);
		moneyLayout.setGravity(Gravity.CENTER);
		
		rightLayout.addView(moneyLayout,moneyLp);
		
		content = new TextView(activity);
		content.setText("确认无误后去支付宝支付");
		LinearLayout.LayoutParams contentlp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentlp.setMargins(0 , marginLeft, 0, 0);
		content.setTextSize(16);
		content.setTextColor(Constants.DefaultTextColor);
		rightLayout
				.addView(
						content, contentlp);

		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		contentLayout.addView(rightroot, params5);
		
		// Holds the payment content plus the lazily added sub-pages, which stack on top of it in
		// the order added.
		customerLayout = new RelativeLayout(
				activity);
		
		customerLayout.addView(contentLayout, params5);
		
		root.addView(customerLayout, params5);
		
		// Any touch on this view closes an open menu.
		this.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (dialogView.getVisibility()==VISIBLE) {
					dialogView.setVisibility(GONE);
				}
				// Returning false leaves the event unconsumed so children and other handlers still
				// receive it.
				return false;
			}
		});
		
	}

	/**
	 * Assigned in init and used by the right-icon listener, which can only fire after init has
	 * finished.
	 */
	private RelativeLayout customerLayout;

	// 刷新支付方式按钮
	private void refreshButton() {
		// Highlights the selected method with a blue background and white text and greys out the
		// other; a payWay other than 0 or 1 leaves both buttons unchanged.
		if (SCREEN_STATE == SCREEN_VERTICAL) {
			if (payWay == 0) {
				aliButton.setBackgroundColor(Color.parseColor("#0cacff"));
				wxButton.setBackgroundColor(Color.parseColor("#f5f5f5"));
				aliButton.setTextColor(Color.WHITE);
				wxButton.setTextColor(BLACK_TEXTCOLOR);
			} else if (payWay == 1) {
				wxButton.setBackgroundColor(Color.parseColor("#0cacff"));
				aliButton.setBackgroundColor(Color.parseColor("#f5f5f5"));
				wxButton.setTextColor(Color.WHITE);
				aliButton.setTextColor(BLACK_TEXTCOLOR);
			} 

		} else {
			if (payWay == 0) {
				aliButton.setBackgroundColor(Color.parseColor("#0cacff"));
				wxButton.setBackgroundColor(Color.parseColor("#f5f5f5"));
				aliButton.setTextColor(Color.WHITE);
				wxButton.setTextColor(BLACK_TEXTCOLOR);
			} else if (payWay == 1) {
				wxButton.setBackgroundColor(Color.parseColor("#0cacff"));
				aliButton.setBackgroundColor(Color.parseColor("#f5f5f5"));
				wxButton.setTextColor(Color.WHITE);
				aliButton.setTextColor(BLACK_TEXTCOLOR);
			} 
		}

	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id: the two method buttons, the menu entries, and the pay button.
		if (v.getId() == aliButton.getId()) {
			payWay = 0;
			payButton.setText("去支付宝支付");
			content.setText("确认无误后去支付宝支付");
			payButton.setVisibility(View.VISIBLE);
			payButton.setClickable(true);
			// Restores the hint colour recorded when the second method was chosen, then clears the
			// record to -1.
			if (currentTextColor!=-1) {
				content.setTextColor(currentTextColor);
				currentTextColor=-1;
			}
			refreshButton();
		} else if (v.getId() == wxButton.getId()) {
			payWay = 1;
			content.setText("本游戏暂不支持微信支付，敬请期待！");
			content.setTextColor(Constants.DefaultTextColor);
			// The second method is not offered: the pay button is hidden and the hint explains
			// why.
			currentTextColor=content.getCurrentTextColor();
			payButton.setText("去微信支付");
			payButton.setVisibility(View.GONE);
			refreshButton();
		} else if (v.getId()==tv_account.getId()) {
			dialogView.setVisibility(GONE);
			accountView.setVisibility(VISIBLE);
			mTitleLayout.setRightVisibility(GONE);
		} else if (v.getId() == tv_transaction.getId()) {
			dialogView.setVisibility(GONE);
			indentView.setVisibility(VISIBLE);
			mTitleLayout.setRightVisibility(GONE);
			mTitleLayout.setTitleTextAfterInit("交易明细");
		}else if (v.getId() == tv_staff.getId()) {
			dialogView.setVisibility(GONE);
			customerView.setVisibility(VISIBLE);
			mTitleLayout.setRightVisibility(GONE);
			mTitleLayout.setTitleTextAfterInit("客户服务");
		}else if (v.getId() == payButton.getId()) {
			// 支付过程中禁止重复点击
			payButton.setClickable(false);
			// The button stays disabled until a result callback or onVisibilityChanged re-enables
			// it, which blocks duplicate payment requests.
			if (payWay == 0) {
				activity.alipay(money, this);
			} else if (payWay == 1) {
				// Registers this view globally for the second method's result before starting it.
				ActivityCallbackManager.setProxypaycallback(this);
				activity.weixinPay(money, this);
				payButton.setClickable(false);
			} 

		}

	
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Re-enables payment whenever the view becomes visible again, for example after returning
		// from the payment flow; payButton is null until init has built it.
		if (payButton != null && visibility == VISIBLE)
			payButton.setClickable(true);
	}
	
	
	/**
	 * Handles the system back key: closes the menu, then the message overlay, then the top page,
	 * and only on the bare payment page shows the abandon prompt.
	 */
	public void acceptBack() {
		
		if (dialogView.getVisibility()==VISIBLE) {
			dialogView.setVisibility(GONE);
		} else if(messageView!=null&&messageView.getVisibility()==VISIBLE){
			//在消息页面
			messageView.setVisibility(GONE);
		} else if (customerView != null&&customerView.getVisibility()==VISIBLE) {
			if (customerView.tv_content.getVisibility()==VISIBLE) {
				customerView.tv_content.setVisibility(GONE);
				// The customer page stays open, and so does its title.
				return;
			}else {
				customerView.setVisibility(GONE);
			}
		} else if (indentView != null&&indentView.getVisibility()==VISIBLE) {
			//在交易页面
			indentView.setVisibility(GONE);
		} else if (accountView != null&&accountView.getVisibility()==VISIBLE) {
			//在账号管理页面
			if (accountView.ll_RootBackground!=null&& accountView.ll_RootBackground.getVisibility()==VISIBLE) {
				accountView.ll_RootBackground.setVisibility(GONE);
				return;
			}
			accountView.setVisibility(GONE);
		} else {
			showResoultView("2144支付", "支付尚未完成，您确定放弃此次支付吗？", 0, true);
		}
		// Every path that reaches here restores the main title, since the order-history and
		// customer pages changed it.
		mTitleLayout.setTitleTextAfterInit("2144充值中心");
		backMenu();
	}

	public void showResoultView(String title, String text, int btnstatue,
								boolean isshow) {
		// btnstatue 1 hides the cancel button, giving a single-button result message; any other
		// value shows both buttons.
		messageView.paytag.setText(title);
		messageView.resoult.setText(text);
		if (btnstatue == 1) {
			messageView.cancelButton.setVisibility(View.GONE);
		} else {
			messageView.cancelButton.setVisibility(View.VISIBLE);
		}
		// isshow false hides the bottom layout when it exists, as the in-progress message
		// requests.
		if (!isshow && bottom != null) {
			bottom.setVisibility(View.INVISIBLE);
		}
		messageView.setVisibility(View.VISIBLE);
	}

	public void hideesoultView() {
		messageView.setVisibility(View.GONE);
	}

	/**
	 * Status -1 shows the abandon prompt, 0 success, 2 an in-progress message, and 1 or any other
	 * value failure; each call also stores an order row.
	 */
	@Override
	public void onFinished(int status) {
		// 点击屏幕的按钮恢复点击状态
		payButton.setClickable(true);
		payStatus=status;
		switch (status) {
		case -1:
			showResoultView("2144支付", "支付尚未完成，您确定放弃此次支付吗？", 0, true);
			break;
		case 0:
			showResoultView("支付成功", "充值成功，点击确定返回游戏", 1, true);
			break;
		case 1:
			showResoultView("支付失败", "支付未能成功，请返回游戏重新下单", 1, true);
			break;
		case 2:
			showResoultView("2144支付", "正在支付，请稍等", 1, false);
			break;

		default:
			showResoultView("支付失败", "支付未能成功，请返回游戏重新下单", 1, true);
			break;
		}
		// The stored row takes its order number, amount and user id from the static
		// IndentConstants values, not from this view's money field, and is timestamped with the
		// current millisecond time.
		IndentDao indentDao=new IndentDao(activity);
		IndentInfo indentInfo=new IndentInfo();
		indentInfo.setIndentNum(IndentConstants.indentNum);
		indentInfo.setMoney(Float.toString(IndentConstants.money));
		indentInfo.setStatus(status);
		indentInfo.setTransactionDate(Long.toString(System.currentTimeMillis()));
		indentInfo.setUid(IndentConstants.userId);
		indentDao.addIndent(indentInfo);
	}

	/**
	 * Forwards the exception to the global pay callback, shows failure and stores an order row
	 * with status 1.
	 */
	@Override
	public void onException(Exception exception) {
		// 点击屏幕的按钮恢复点击状态
		payButton.setClickable(true);
		ActivityCallbackManager.getPayCallBack().onException(exception);
		showResoultView("支付失败", "支付未能成功，请返回游戏重新下单", 1, true);
		
		IndentDao indentDao=new IndentDao(activity);
		IndentInfo indentInfo=new IndentInfo();
		indentInfo.setIndentNum(IndentConstants.indentNum);
		indentInfo.setMoney(Float.toString(IndentConstants.money));
		indentInfo.setStatus(1);
		indentInfo.setTransactionDate(Long.toString(System.currentTimeMillis()));
		indentInfo.setUid(IndentConstants.userId);
		indentDao.addIndent(indentInfo);
	}

	/**
	 * Confirms the message overlay; its outcome depends on payStatus and whether the cancel button
	 * is visible.
	 */
	@Override
	public void OnOkClick() {
		// A single-button message for anything but success (failure or in progress) just closes,
		// leaving the activity open so the user can try again.
		if (payStatus!=0&&messageView.cancelButton.getVisibility() == View.GONE) {
			messageView.setVisibility(View.GONE);
			return;
		}
		// Otherwise, for example success with status 0 or confirming the abandon prompt with
		// status -1, the status is reported and the activity finishes; with no registered callback
		// nothing happens and the message stays.
		if (ActivityCallbackManager.getPayCallBack() != null) {
			ActivityCallbackManager.getPayCallBack().onFinished(payStatus);
			activity.finish();
		}
	}

	@Override
	public void onCancleClick() {
		// Cancel keeps the user on the payment page.
		messageView.setVisibility(View.GONE);
	}
	
	/**
	 * Opens the menu only when it and all three pages are hidden; before the pages exist the
	 * condition fails, so the menu can only close.
	 */
	public void displayMenu() {
		if (dialogView.getVisibility()==GONE&&customerView!=null&&customerView.getVisibility()==GONE&&indentView!=null&&indentView.getVisibility()==GONE&&accountView!=null&&accountView.getVisibility()==GONE) {
			dialogView.setVisibility(VISIBLE);
		}else {
			dialogView.setVisibility(GONE);
		}
		
	}
	
	/**
	 * Shows the title's right icon again only when the menu and all three pages are hidden.
	 */
	public void backMenu() {
		if (dialogView.getVisibility()==GONE&&customerView!=null&&customerView.getVisibility()==GONE&&indentView!=null&&indentView.getVisibility()==GONE&&accountView!=null&&accountView.getVisibility()==GONE) {
			mTitleLayout.setRightVisibility(VISIBLE);
		}
		
	}

	/**
	 * Same status mapping and order recording as onFinished, with slightly different failure
	 * wording.
	 */
	@Override
	public void onSucceed(int status) {
		payButton.setClickable(true);
		payStatus=status;
		switch (status) {
		case -1:
			showResoultView("2144支付", "支付尚未完成，您确定放弃此次支付吗？", 0, true);
			break;
		case 0:
			showResoultView("支付成功", "充值成功，点击确定返回游戏", 1, true);
			break;
		case 1:
			showResoultView("支付失败", "支付未能成功，请返回重新下单", 1, true);
			break;
		case 2:
			showResoultView("2144支付", "正在支付，请稍等", 1, false);
			break;

		default:
			showResoultView("支付失败", "支付未能成功，请返回重新下单", 1, true);
			break;
		}
		
		
		IndentDao indentDao=new IndentDao(activity);
		IndentInfo indentInfo=new IndentInfo();
		indentInfo.setIndentNum(IndentConstants.indentNum);
		indentInfo.setMoney(Float.toString(IndentConstants.money));
		indentInfo.setStatus(status);
		indentInfo.setTransactionDate(Long.toString(System.currentTimeMillis()));
		indentInfo.setUid(IndentConstants.userId);
		indentDao.addIndent(indentInfo);
		
	}

	/**
	 * Only logs and shows the failure message; unlike the other callbacks it stores no order row
	 * and leaves payStatus unchanged.
	 */
	@Override
	public void onFail(Exception exception) {
		
		LogUtils.e("______________Exception");
		showResoultView("支付失败", "支付未能成功，请返回重新下单", 1, true);
		payButton.setClickable(true);
		
	}

}
