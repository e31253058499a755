/*
 * Builds an order-history screen with three filter tabs (all, successful, unsuccessful) above a
 * pull-to-refresh list. On construction it asks the hosting SDKActivity for the user's orders. A
 * parsed reply is written into IndentDao and read back filtered. An unparsed reply or a failure
 * instead reads IndentDao on a TaskPool thread and passes the result to LoadHandler. The field
 * state is the shared filter: tab clicks set it, restyle the tabs, re-query IndentDao and install
 * a fresh MyAdapter, and the background reads use it too. MyAdapter binds each IndentInfo into a
 * recycled ItemView row.
 */
package com.jalvero.gamesdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import static cn.ixvanor.guangyubi.constant.Constants.LOAD_SUCCESS;

import com.jalvero.gamesdk.SDKActivity;
import com.jalvero.gamesdk.bean.IndentInfo;
import com.jalvero.gamesdk.bean.TransactionInfo;
import com.jalvero.gamesdk.callback.OnRefreshListener;
import com.jalvero.gamesdk.callback.impl.LoadListenerImpl;
import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.dao.IndentDao;
import com.jalvero.gamesdk.handler.LoadHandler;
import com.jalvero.gamesdk.task.Task;
import com.jalvero.gamesdk.task.TaskPool;
import com.jalvero.gamesdk.util.BackGroudSeletor;
import com.jalvero.gamesdk.util.DensityUtil;
import com.jalvero.gamesdk.util.HandlerUtils;
import com.jalvero.gamesdk.util.Util;
import com.jalvero.gamesdk.view.pullrefreshview.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The NewApi suppression covers calls such as View.setBackground in init, which lint reports as
 * needing API level 16.
 */
@SuppressLint("NewApi")
public class IndentView extends LinearLayout implements View.OnClickListener,
		OnRefreshListener {

	/**
	 * Read by init, MyAdapter and ItemView's initViewHolder, which all build their views with this
	 * outer context.
	 */
	public Context context;
	/**
	 * Scratch reference reused for each tab's paint; it only holds whichever tab was styled last.
	 */
	private TextPaint tp;// 设置文字粗体
	// 订单状态筛选：0 成功，1 未成功，IndentDao.ALL 全部
	private int state = IndentDao.ALL;
	// 界面按钮选中颜色显示
	private static final int SELECTTEXTCOLOR = Color.parseColor("#0cacff");
	// 界面按钮未选中的颜色显示
	private static final int UNSELECTTEXTCOLOR = Color.parseColor("#666666");
	// 刷新列表类
	private RefreshListView lv_ListView;
	// 订单集合封装对象
	private List<IndentInfo> data;
	// 界面列表显示数据集合
	private List<IndentInfo> lists;
	// 定单数据库查询Dao
	private IndentDao indentDao;
	// 最底层父控件
	private LinearLayout ll_TransactionRoot;
	// 选择控件
	private LinearLayout ll_selectlLayout;
	// "全部"按钮控件父布局
	private LinearLayout ll_bt_allLayout;
	// "成功"按钮父布局
	private LinearLayout ll_bt_succeedLayout;
	// "失败"按钮父布局
	private LinearLayout ll_bt_defeateLayout;
	// 显示列表的布局
	private LinearLayout ll_listLayout;
	// 按钮布局参数
	private LinearLayout.LayoutParams params;

	// 显示"全部"文本按钮
	public TextView bt_all;
	// 显示"成功"文本按钮
	public TextView bt_succeed;
	// 显示"失败"文本按钮
	public TextView bt_defeated;

	/**
	 * Same object as context, cast once so init can call userIndentQuery on it.
	 */
	private SDKActivity sdkActivity;

	/**
	 * The context must be an SDKActivity, otherwise the cast below throws ClassCastException
	 * before any view is built.
	 */
	public IndentView(Context context) {
		super(context);
		this.context = context;
		sdkActivity = ((SDKActivity) context);
		ll_TransactionRoot = new LinearLayout(context);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		ll_TransactionRoot.setBackgroundColor(Color.parseColor("#FFFFFF"));
		ll_TransactionRoot.setOrientation(LinearLayout.VERTICAL);
		// The root must be attached and assigned before init, because init appends the tab bar and
		// the list layout to it in that order.
		addView(ll_TransactionRoot, params);
		init();
	}

	// 相关控件初始化方法
	public void init() {
		// 底层选择父布局相关
		ll_selectlLayout = new LinearLayout(context);
		// The tab bar gets a fixed height from Util.dip2px(context, 50); each tab's text height of
		// 48 plus its underline height of 2 adds up to that same 50.
		ll_selectlLayout.setBackground(BackGroudSeletor.getdrawble(
				"subnav_horizon", context));
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				Util.dip2px(context, 50));
		ll_selectlLayout.setOrientation(LinearLayout.HORIZONTAL);
		ll_TransactionRoot.addView(ll_selectlLayout, params);
		// 全部按钮
		ll_bt_allLayout = new LinearLayout(context);
		// 成功按钮
		ll_bt_succeedLayout = new LinearLayout(context);
		// 失败按钮
		ll_bt_defeateLayout = new LinearLayout(context);

		ll_bt_allLayout.setOrientation(LinearLayout.VERTICAL);
		ll_bt_succeedLayout.setOrientation(LinearLayout.VERTICAL);
		ll_bt_defeateLayout.setOrientation(LinearLayout.VERTICAL);

		// The params field is reassigned several times in init; this value sizes the three tab
		// TextViews only.
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				Util.dip2px(context, 48));
		// 创建全部按钮
		bt_all = new TextView(context);
		bt_all.setText("全部");
		// The ids 2001 to 2003 are what onClick compares to tell the tabs apart, so they must stay
		// distinct.
		bt_all.setId(2001);
		bt_all.setTextSize(16);
		tp = bt_all.getPaint();
		tp.setFakeBoldText(true); // 给TextView中的文字加粗
		bt_all.setGravity(Gravity.CENTER);
		// The starting colours and underlines match the default state IndentDao.ALL, which selects
		// "全部".
		bt_all.setTextColor(SELECTTEXTCOLOR);
		// 创建成功按钮
		bt_succeed = new TextView(context);
		bt_succeed.setText("成功");
		bt_succeed.setId(2002);
		bt_succeed.setTextSize(16);
		tp = bt_succeed.getPaint();
		tp.setFakeBoldText(true); // 给TextView中的文字加粗
		bt_succeed.setGravity(Gravity.CENTER);
		// 创建失败按钮
		bt_defeated = new TextView(context);
		bt_defeated.setText("未成功");
		bt_defeated.setId(2003);
		bt_defeated.setTextSize(16);
		tp = bt_defeated.getPaint();
		tp.setFakeBoldText(true); // 给TextView中的文字加粗
		bt_defeated.setGravity(Gravity.CENTER);
		// 绑定按钮监听事件
		bt_all.setOnClickListener(this);
		bt_succeed.setOnClickListener(this);
		bt_defeated.setOnClickListener(this);

		bt_succeed.setTextColor(UNSELECTTEXTCOLOR);
		bt_defeated.setTextColor(UNSELECTTEXTCOLOR);

		ll_bt_allLayout.setGravity(Gravity.CENTER);
		ll_bt_succeedLayout.setGravity(Gravity.CENTER);
		ll_bt_defeateLayout.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 2));
		lineLp.gravity = Gravity.BOTTOM;
		ll_bt_allLayout.addView(bt_all, params);
		// Each tab layout holds its TextView at index 0 and its underline at index 1; init and
		// refreshButton rely on this order through getChildAt(1).
		ll_bt_allLayout.addView(getBottomView(), lineLp);

		ll_bt_succeedLayout.addView(bt_succeed, params);
		ll_bt_succeedLayout.addView(getBottomView(), lineLp);

		ll_bt_defeateLayout.addView(bt_defeated, params);
		ll_bt_defeateLayout.addView(getBottomView(), lineLp);

		// Only the "全部" underline starts visible, matching the initial state.
		ll_bt_allLayout.getChildAt(1).setVisibility(View.VISIBLE);
		ll_bt_succeedLayout.getChildAt(1).setVisibility(View.GONE);
		ll_bt_defeateLayout.getChildAt(1).setVisibility(View.GONE);

		// With a width of MATCH_PARENT and equal weights of 1.0, LinearLayout gives each tab a
		// third of the bar; for a 900px bar, each child first asks for 900, the 1800 overflow is
		// shared back out as -600 each, leaving 300.
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				Util.dip2px(context, 50), 1.0f);

		ll_selectlLayout.addView(ll_bt_allLayout, params);
		ll_selectlLayout.addView(ll_bt_succeedLayout, params);
		ll_selectlLayout.addView(ll_bt_defeateLayout, params);
		// Starts as an empty list so that lists is non-null before any query result arrives.
		lists = new ArrayList<IndentInfo>();

		indentDao = new IndentDao(context);

		ll_listLayout = new LinearLayout(context);
		lv_ListView = new RefreshListView(context);
		// 用于刷新列表消息循环类
		final Handler handler = new LoadHandler(new LoadListenerImpl() {
			@Override
			public void onSuccess(Object result) {// 此方法在主线程中运行
				super.onSuccess(result);
				// Replaces lists so that a later pull-to-refresh redisplays this result.
				lists = (List<IndentInfo>) result;
				// 设置列表数据适配器
				lv_ListView.setAdapter(new MyAdapter(lists));
			}
		});
		// 向服务器查询用户订单，失败时读取本地数据库
		sdkActivity
				.userIndentQuery(Constants.USERID, new LoadListenerImpl() {
					@Override
					public void onSuccess(Object result) {
						// 解析从服务器返回的Json串集合
						super.onSuccess(result);
						// The server reply arrives as a JSON string; a null from parseJson sends
						// control to the local-database branch below.
						String response = (String) result;
						TransactionInfo transactionInfo = TransactionInfo
								.parseJson(response);
						if (transactionInfo != null) {
							data = transactionInfo.getData();

							// Every returned record is added to IndentDao, and the list is then
							// read back from the DAO filtered by state rather than shown straight
							// from data.
							for (IndentInfo indentInfo : data) {
								indentDao.addIndent(indentInfo);
							}

							// 界面列表显示数据集合
							lists = indentDao.queryAll(Constants.USERID,
									state);
							// 刷新界面更改列表显示
							lv_ListView.setAdapter(new MyAdapter(lists));
						} else {
							// The local query runs on a TaskPool thread and is handed to the main
							// thread through the handler with LOAD_SUCCESS.
							TaskPool.getInstance().execute(new Task() {
								@Override
								public void onRun() {
									// The query runs off the main thread, so the list goes back
									// through the handler, which sets lists and the ListView.
									HandlerUtils.sendMsg(handler, LOAD_SUCCESS, indentDao.queryAll(Constants.USERID,
											state));
								}

								@Override
								public void cancelTask() {
								}
							});
						}
					}

					@Override
					public void onFail(Object result) {
						super.onFail(result);

						// A failed server request takes the same local-database path as an
						// unparsed reply.
						TaskPool.getInstance().execute(new Task() {
							@Override
							public void onRun() {
								// state is read when the task runs, so a tab tapped before then
								// changes which orders are loaded.
								HandlerUtils.sendMsg(handler, LOAD_SUCCESS, indentDao.queryAll(Constants.USERID,
										state));
							}

							@Override
							public void cancelTask() {
							}
						});
					}
				});

		// 默认设置去掉列表的分隔线
		lv_ListView.setDivider(null);
		// Registers this view, so the list calls onDownPullRefresh when the user pulls down.
		lv_ListView.setOnRefreshListener(this);
		// 列表放入布局
		ll_listLayout.addView(lv_ListView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Added after the tab bar in the vertical root, so the list sits below the tabs and is
		// measured with the height left under them.
		ll_TransactionRoot.addView(ll_listLayout, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

	}

	/**
	 * Returns a new view on every call, because a view can have only one parent and each tab needs
	 * its own underline.
	 */
	public View getBottomView() {
		View bottomLineView = new View(getContext());
		bottomLineView.setBackgroundColor(Color.parseColor("#0cacff"));
		return bottomLineView;
	}

	@Override
	public void onClick(View v) {
		// Each branch sets state before calling refreshButton, which reads it. The IndentDao query
		// then runs synchronously in the click handler. A click on the already selected tab still
		// re-queries and rebuilds the adapter.
		if (v.getId() == bt_all.getId()) {
			state = IndentDao.ALL;
			refreshButton();
			lists = indentDao.queryAll(Constants.USERID, state);
			lv_ListView.setAdapter(new MyAdapter(lists));
		} else if (v.getId() == bt_succeed.getId()) {
			// 0 filters to successful orders; in MyAdapter, status 0 is also the one shown as
			// "支付成功".
			state = 0;
			refreshButton();
			lists = indentDao.queryAll(Constants.USERID, state);
			lv_ListView.setAdapter(new MyAdapter(lists));
		} else if (v.getId() == bt_defeated.getId()) {
			state = 1;
			refreshButton();
			lists = indentDao.queryAll(Constants.USERID, state);
			lv_ListView.setAdapter(new MyAdapter(lists));
		}
	}

	// 根据用户点击按钮改变按钮字体颜色和列表数据显示
	private void refreshButton() {
		// A state value other than 0, 1 or IndentDao.ALL leaves the tab styles unchanged.
		switch (state) {
		// Each case colours one tab as selected and shows only that tab's underline at child index
		// 1, hiding the other two.
		case 0:
			bt_succeed.setTextColor(SELECTTEXTCOLOR);
			bt_all.setTextColor(UNSELECTTEXTCOLOR);
			bt_defeated.setTextColor(UNSELECTTEXTCOLOR);

			ll_bt_succeedLayout.getChildAt(1).setVisibility(View.VISIBLE);
			ll_bt_defeateLayout.getChildAt(1).setVisibility(View.GONE);
			ll_bt_allLayout.getChildAt(1).setVisibility(View.GONE);
			break;
		case 1:
			bt_defeated.setTextColor(SELECTTEXTCOLOR);
			bt_all.setTextColor(UNSELECTTEXTCOLOR);
			bt_succeed.setTextColor(UNSELECTTEXTCOLOR);

			ll_bt_defeateLayout.getChildAt(1).setVisibility(View.VISIBLE);
			ll_bt_succeedLayout.getChildAt(1).setVisibility(View.GONE);
			ll_bt_allLayout.getChildAt(1).setVisibility(View.GONE);
			break;
		case IndentDao.ALL:
			bt_all.setTextColor(SELECTTEXTCOLOR);
			bt_succeed.setTextColor(UNSELECTTEXTCOLOR);
			bt_defeated.setTextColor(UNSELECTTEXTCOLOR);

			ll_bt_allLayout.getChildAt(1).setVisibility(View.VISIBLE);
			ll_bt_succeedLayout.getChildAt(1).setVisibility(View.GONE);
			ll_bt_defeateLayout.getChildAt(1).setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onDownPullRefresh() {
		// With only a default branch, every state takes the same path.
		switch (state) {
		default:
			new AsyncTask<String, Integer, Void>() {
				protected Void doInBackground(String... params) {
					// Runs in doInBackground, off the main thread, so the one-second pause does
					// not block the UI.
					SystemClock.sleep(1000);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// onPostExecute runs on the main thread; it reinstalls the cached lists
					// without querying IndentDao again, then hides the pull header.
					lv_ListView.setAdapter(new MyAdapter(lists));
					lv_ListView.hideHeaderView();
				}
			}.execute();
			break;
		}
	}

	// 列表数据适配器
	class MyAdapter extends BaseAdapter {
		// 总订单集合
		List<IndentInfo> list = new ArrayList<IndentInfo>();

		public MyAdapter(List<IndentInfo> list) {
			// Keeps the caller's list reference, so the field's initial empty ArrayList is
			// replaced at once.
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list shows as an empty list instead of throwing.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Row ids are list positions, so they do not follow an order when the list is
			// replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				// A new ItemView and ViewHolder are built only when the ListView has no row to
				// recycle; the holder is stored as the row's tag.
				convertView = new ItemView(context);
				holder = new ViewHolder();
				holder.money = ((ItemView) convertView).tv_money;
				holder.num = ((ItemView) convertView).tv_num;
				holder.isOk = ((ItemView) convertView).tv_isOK;
				holder.date = ((ItemView) convertView).tv_date;
				convertView.setTag(holder);
			} else {
				// A recycled row gets its cached text views from the tag, which avoids walking the
				// view tree again.
				holder = (ViewHolder) convertView.getTag();
			}
			// 动态赋值
			if (list.get(position) != null) {
				IndentInfo temp = list.get(position);

				// 是否支付成功
				if (temp.getStatus() == 0) {
					// Status 0 shows green "支付成功"; any other status value, not just 1, shows red
					// "交易失败".
					holder.isOk.setText("支付成功");
					holder.isOk.setTextColor(Color.parseColor("#45d703"));
				} else {
					holder.isOk.setText("交易失败");
					holder.isOk.setTextColor(Color.parseColor("#FF0000"));
				}

				// 交易金额
				holder.money.setText(temp.getMoney() + "元");

				// 订单号
				holder.num.setText(temp.getIndentNum());

				// 交易日期
				holder.date.setText(temp.getTransactionDate());
			}
			return convertView;
		}
	}

	// 列表缓存部件
	class ViewHolder {
		/**
		 * Filled once per new row in getView and read back from the row's tag on reuse.
		 */
		TextView money;
		TextView num;
		TextView isOk;
		TextView date;
	}

	// 列表中的Item的内容
	class ItemView extends RelativeLayout {

		// 交易金额
		public TextView tv_money;
		// 交易编号
		public TextView tv_num;
		// 支付状态
		public TextView tv_isOK;
		// 交易日期
		public TextView tv_date;

		/**
		 * Reassigned for each child; addView keeps the params instance it is given, so each child
		 * needs a fresh one.
		 */
		private RelativeLayout.LayoutParams tvParams;

		/**
		 * Fixed labels that other children are positioned against; getView never changes their
		 * text.
		 */
		public TextView tv_payMoney;
		public TextView tv_indentNum;
		public RelativeLayout rl_backgroundLayout;

		/**
		 * The inner layout is centred in the row at full width. initViewHolder fills it, and that
		 * must happen before MyAdapter reads the tv_ fields.
		 */
		public ItemView(Context context) {
			super(context);
			rl_backgroundLayout = new RelativeLayout(context);
			rl_backgroundLayout.setGravity(Gravity.CENTER_VERTICAL);
			tvParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			tvParams.addRule(CENTER_IN_PARENT);
			rl_backgroundLayout.setBackgroundColor(Color.WHITE);
			addView(rl_backgroundLayout, tvParams);
			initViewHolder();
		}

		public void initViewHolder() {
			// 支付金额
			tv_payMoney = new TextView(context);
			tvParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// An id must be set before RIGHT_OF or BELOW rules can refer to this view; tv_money
			// and tv_indentNum are anchored to 2011.
			tv_payMoney.setId(2011);
			tv_payMoney.setPadding(Util.dip2px(context, 20),
					Util.dip2px(context, 20), 0, 0);
			tv_payMoney.setText("支付金额： ");
			tv_payMoney.setTextColor(Color.parseColor("#333333"));
			rl_backgroundLayout.addView(tv_payMoney, tvParams);

			// 支付金额数目
			tv_money = new TextView(context);
			tvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tvParams.addRule(RelativeLayout.RIGHT_OF, tv_payMoney.getId());
			// Uses the same top padding (20) as the label, so label and amount line up on the
			// first row.
			tv_money.setPadding(0, Util.dip2px(context, 20), 0, 0);
			tv_money.setTextColor(Color.parseColor("#ff5757"));
			rl_backgroundLayout.addView(tv_money, tvParams);

			// 是否成功
			tv_isOK = new TextView(context);
			tvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Right-aligned with id 2013, so tv_date can be placed below it in the right column.
			tvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tv_isOK.setId(2013);
			tv_isOK.setPadding(0, Util.dip2px(context, 20), Util.dip2px(context, 20), 0);
			tv_isOK.setTextColor(Color.parseColor("#66ff00"));
			rl_backgroundLayout.addView(tv_isOK, tvParams);

			// 订单号
			tv_indentNum = new TextView(context);
			tvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Starts the second row under the amount label, on the left.
			tvParams.addRule(RelativeLayout.BELOW, tv_payMoney.getId());
			tv_indentNum.setId(2012);
			tv_indentNum.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 5), 0, Util.dip2px(context, 20));
			tv_indentNum.setText("订单号: ");
			tv_indentNum.setTextColor(Color.parseColor("#999999"));
			rl_backgroundLayout.addView(tv_indentNum, tvParams);

			// 订单号内容
			tv_num = new TextView(context);
			tvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tvParams.addRule(RelativeLayout.RIGHT_OF, tv_indentNum.getId());
			// Both rules are needed: RIGHT_OF alone would leave the number on the first row, next
			// to the label's row.
			tvParams.addRule(RelativeLayout.BELOW, tv_payMoney.getId());
			tv_num.setTextColor(Color.parseColor("#999999"));
			tv_num.setPadding(Util.dip2px(context, 5), Util.dip2px(context, 5), 0, Util.dip2px(context, 20));
			rl_backgroundLayout.addView(tv_num, tvParams);

			// 支付日期
			tv_date = new TextView(context);
			tvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// The date sits in the right column under the payment status, with the same top (5)
			// and bottom (20) padding as the order-number row.
			tvParams.addRule(RelativeLayout.BELOW, tv_isOK.getId());
			tv_date.setPadding(0, Util.dip2px(context, 5), Util.dip2px(context, 20), Util.dip2px(context, 20));
			tv_date.setTextColor(Color.parseColor("#999999"));
			rl_backgroundLayout.addView(tv_date, tvParams);

			View bottomLineView = new View(getContext());
			bottomLineView.setBackgroundColor(Color.parseColor("#eaeaea"));
			// The line has no position rule, so RelativeLayout puts it at the top left of the row
			// layout, spanning its full width.
			RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 1));
			rl_backgroundLayout.addView(bottomLineView, bottomParams);
		}
	}

}
