/*
 * Shows a two-tab help panel: a customer-service tab with a contact QQ number and service hours,
 * and an FAQ tab whose content is a WebView loading a fixed remote page with JavaScript enabled.
 * Each tab header is a clickable vertical LinearLayout holding a label and a 2 dp underline bar.
 * onClick maps the tapped header's id to state 1 or 2, and refreshButton recolours both headers
 * and swaps which content view is visible. The constructor styles the customer tab as selected
 * with the FAQ content hidden, while state stays 0 until the first tap. The inner ItemView,
 * MyAdapter and ViewHolder form a string-list adapter that reuses rows through the view-holder
 * pattern.
 */
package com.jalvero.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.util.BackGroudSeletor;
import com.jalvero.gamesdk.util.DensityUtil;
import com.jalvero.gamesdk.util.Util;

import java.util.List;

public class CustomerView extends RelativeLayout implements View.OnClickListener
{

    private LinearLayout              ll_customerLayout;
    private LinearLayout              ll_issueLayout;
    // 客服文本
    public TextView                   tv_customer;
    // 客服下划线
    public TextView                   tv_customerSign;
    // 客服内容布局
    private LinearLayout              ll_customerView;
    // 常见问题文本
    public TextView                   tv_issue;
    // 常见问题下划线
    public TextView                   tv_issueSign;
    // 常见问题内容布局
    public RelativeLayout             re_issueView;
    public TextView                   tv_content;
    // 0文本默认 1客服 2常见问题
    private int                       state                      = 0;
    // 上下文引用
    private Context                   context;
    private LinearLayout.LayoutParams layoutParams;

    private LinearLayout              ll_rootLayout;
    private LinearLayout              ll_titleLayout;
    /**
     * Scratch params reassigned before each new size in init(); views keep whatever object was
     * current when they were added.
     */
    private RelativeLayout.LayoutParams params;
    /**
     * Grey for the unselected tab label; SELECTTEXTCOLOR is the blue for the selected one.
     */
    private final static int                  DEFAULTTEXTCOLOR           = Color
                                                                                 .parseColor("#666666");
    private final static int                  SELECTTEXTCOLOR            = Color
                                                                                 .parseColor("#0cacff");

    public CustomerView(Context context)
    {
        super(context);
        this.context = context;
        ll_rootLayout = new LinearLayout(context);
        ll_rootLayout.setOrientation(LinearLayout.VERTICAL);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(ll_rootLayout, params);
        init();
    }

    private void init()
    {
        ll_titleLayout = new LinearLayout(context);
        ll_titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        ll_titleLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
        ll_customerLayout = new LinearLayout(context);
        ll_customerLayout.setOrientation(LinearLayout.VERTICAL);
        ll_customerLayout.setGravity(Gravity.CENTER);
        ll_issueLayout = new LinearLayout(context);
        ll_issueLayout.setOrientation(LinearLayout.VERTICAL);
        ll_issueLayout.setGravity(Gravity.CENTER);
        // Weight 1 on both headers makes them share the leftover title width equally.
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        tv_customer = new TextView(context);
        // The 20 here is raw pixels, not converted with dip2px like the neighbouring sizes.
        tv_customer.setPadding(0, 20, 0, 0);
        tv_customer.setText("客服");
        tv_customer.setTextSize(16);
        tv_customer.setTextColor(SELECTTEXTCOLOR);
        tv_issue = new TextView(context);
        tv_issue.setPadding(0, 20, 0, 0);
        tv_issue.setText("常见问题");
        tv_issue.setTextSize(16);
        tv_issue.setTextColor(DEFAULTTEXTCOLOR);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Util.dip2px(context, 50));
        ll_customerLayout.addView(tv_customer, params);
        ll_issueLayout.addView(tv_issue, params);

        tv_customerSign = new TextView(context);
        tv_customerSign.setBackgroundColor(Color.parseColor("#0cacff"));
        tv_issueSign = new TextView(context);
        tv_issueSign.setBackgroundColor(Color.parseColor("#C7C7C7"));
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util.dip2px(context, 2));
        ll_customerLayout.addView(tv_customerSign, params);
        // Ids 2021 and 2022 are what onClick compares against to tell the two headers apart.
        ll_customerLayout.setId(2021);
        ll_customerLayout.setClickable(true);
        ll_customerLayout.setOnClickListener(this);
        ll_issueLayout.addView(tv_issueSign, params);
        ll_issueLayout.setId(2022);
        ll_issueLayout.setClickable(true);
        ll_issueLayout.setOnClickListener(this);
        ll_titleLayout.addView(ll_customerLayout, layoutParams);
        ll_titleLayout.addView(ll_issueLayout, layoutParams);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util
                .dip2px(context, 52));
        ll_rootLayout.addView(ll_titleLayout, params);
        ll_customerView = new LinearLayout(context);
        int pad = Util.dip2px(context, 7);
        // pad is 7 dp, so padding is 21 dp left, 60 dp top and 14 dp right and bottom.
        ll_customerView.setPadding(pad * 3, DensityUtil.dip2px(getContext(),60), pad * 2, pad * 2);
        ll_customerView.setOrientation(LinearLayout.VERTICAL);
        ll_customerView.setGravity(Gravity.CENTER_HORIZONTAL);
        ll_customerView.setBackgroundColor(Color.WHITE);
        TextView customerNum = new TextView(context);
        customerNum.setText(" QQ: " + Constants.customerQQ);
        customerNum.setTextSize(16);
        customerNum.setTextColor(DEFAULTTEXTCOLOR);
        // This overrides the grey set just above, so the text ends up black; the same happens for
        // the hours line.
        customerNum.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams cusParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView time = new TextView(context);
        time.setText(" 客服时间 : 9:00-21:00");
        time.setTextSize(16);
        time.setTextColor(DEFAULTTEXTCOLOR);
        time.setTextColor(Color.BLACK);
        ll_customerView.addView(customerNum, cusParams);
        ll_customerView.addView(time, cusParams);
        ll_customerView.setClickable(true);
        // This MATCH_PARENT params object is then used for ll_customerView, tv_content and
        // re_issueView.
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ll_rootLayout.addView(ll_customerView, params);

        re_issueView = new RelativeLayout(context);
        re_issueView.setBackgroundColor(Color.WHITE);
        // Hidden at start so the customer tab's content is what shows first, matching the header
        // colours set above.
        re_issueView.setVisibility(View.GONE);
        tv_content = new TextView(context);
        tv_content.setText("问题1");
        tv_content.setTextColor(Color.BLACK);
        tv_content.setBackgroundColor(Color.WHITE);
        // A placeholder text view that stays hidden; the WebView added next is the FAQ tab's
        // visible content.
        tv_content.setVisibility(View.GONE);
        tv_content.setClickable(true);
        re_issueView.addView(tv_content, params);
        
        WebView mWebView = new WebView(context);  
        mWebView.loadUrl("https://static.gamesdk.example/sj/mobile2/msic/faq/");  
        mWebView.getSettings().setJavaScriptEnabled(true);//允许执行JS
        re_issueView.addView(mWebView);

        ll_rootLayout.addView(re_issueView, params);
    }

    @Override
    public void onClick(View v)
    {

        // Ids are compared instead of view references; a click from any other view leaves state
        // unchanged.
        if (v.getId() == ll_customerLayout.getId())
        {
            state = 1;
            refreshButton();
        } else if (v.getId() == ll_issueLayout.getId())
        {
            state = 2;
            refreshButton();
        }
    }

    // 刷新按钮状态
    private void refreshButton()
    {

        // Case 1 highlights the customer header and shows its content; case 2 does the mirror for
        // the FAQ tab, hiding the other content with GONE so it takes no space.
        switch (state)
        {
            case 1:
                tv_customer.setTextColor(SELECTTEXTCOLOR);
                tv_customerSign.setBackgroundColor(Color.parseColor("#0cacff"));
                tv_issue.setTextColor(DEFAULTTEXTCOLOR);
                tv_issueSign.setBackgroundColor(Color.parseColor("#C7C7C7"));
                ll_customerView.setVisibility(View.VISIBLE);
                re_issueView.setVisibility(View.GONE);
                break;

            case 2:
                tv_customer.setTextColor(DEFAULTTEXTCOLOR);
                tv_customerSign.setBackgroundColor(Color.parseColor("#C7C7C7"));
                tv_issue.setTextColor(SELECTTEXTCOLOR);
                tv_issueSign.setBackgroundColor(Color.parseColor("#0cacff"));
                ll_customerView.setVisibility(View.GONE);
                re_issueView.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }


    /**
     * One list row: a white inner layout 100 dp tall with 20 dp side and 10 dp vertical padding,
     * holding a single text view.
     */
    public class ItemView extends RelativeLayout
    {
        public TextView        tv_issueList;
        public RelativeLayout  rl_rootLayout;
        private RelativeLayout.LayoutParams tvParams;

        public ItemView(Context context)
        {
            super(context);
            rl_rootLayout = new RelativeLayout(context);
            tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl_rootLayout.setBackgroundColor(Color.WHITE);
            rl_rootLayout.setGravity(Gravity.CENTER_VERTICAL);
            rl_rootLayout.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 10), Util.dip2px(context, 20), Util.dip2px(context, 10));
            addView(rl_rootLayout, RelativeLayout.LayoutParams.MATCH_PARENT, Util
                    .dip2px(context, 100));
            initViewHolder();
        }

        public void initViewHolder()
        {
            // ItemView has no context field of its own, so this reads the enclosing CustomerView's
            // context, not the constructor argument.
            tv_issueList = new TextView(context);
            // Replaces the params made in the constructor, so the text fills the row both ways.
            tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            tv_issueList.setGravity(Gravity.CENTER_VERTICAL);
            tv_issueList.setId(2023);
            // Placeholder text; MyAdapter.getView overwrites it with the list entry.
            tv_issueList.setText("11 ");
            tv_issueList.setTextSize(16);
            // Padding is 20 dp left, 7 dp top, 7 dp right and 20 dp bottom.
            tv_issueList.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 7), Util
                    .dip2px(context, 7), Util.dip2px(context, 20));
            tv_issueList.setTextColor(Color.parseColor("#6699ff"));
            tv_issueList.setBackgroundDrawable(BackGroudSeletor.getdrawble("subnav_horizon", context));
            rl_rootLayout.addView(tv_issueList, tvParams);
        }

    }

    /**
     * 展示的数据对应的适配器
     */
    class MyAdapter extends BaseAdapter
    {
        private List<String> lists;

        public MyAdapter(List<String> lists)
        {
            // The list is held by reference, so getCount and getItem read its current contents.
            this.lists = lists;
        }

        @Override
        public int getCount()
        {
            return lists.size();
        }

        @Override
        public Object getItem(int position)
        {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // A row is built only when no recycled view is offered; its holder rides in the tag,
            // so a recycled convertView must come from this adapter for the cast to succeed.
            if (convertView == null)
            {
                ItemView itemView = new ItemView(context);
                convertView = itemView;
                holder = new ViewHolder();
                holder.tv_issue = itemView.tv_issueList;

                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // Runs for both new and recycled rows, so each row always shows the text for its
            // current position.
            holder.tv_issue.setText(lists.get(position));
            return convertView;
        }

    }

    /**
     * Caches a row's text view so getView can update it without searching the row again.
     */
    class ViewHolder
    {
        TextView tv_issue;
    }
}
