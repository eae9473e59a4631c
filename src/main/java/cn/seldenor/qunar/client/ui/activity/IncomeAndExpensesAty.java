/*
 * Shows an income tab and an expense tab of transaction records, each a ViewPager page holding a
 * pull-to-refresh RecyclerView, plus a header calendar button that opens a month picker. Every
 * load goes through the presenter's GettransactionrecordList with three values: the page counter
 * mPage1, the tab status (1 income, 2 expense) and the month filter date.
 * GettransactionrecordListSuccess takes a page for a status, fills that tab's list and builds its
 * adapter on the first result. Tab switches, refreshes and month choices reset mPage1 to 1 and
 * load-more advances it, so both tabs share one paging position.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.adapter.TransactionRecordAdapter;
import cn.seldenor.qunar.client.presenter.TransactionRecordPresenter;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import vellanix.ezcx.net.apublic.adapter.ViewPagerAdapter;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.model.entity.TransactionRecordBean;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * 收支明细页面
 */
public class IncomeAndExpensesAty extends BaseActivity<IncomeAndExpensesAty, TransactionRecordPresenter> {

    @Bind(R.id.tabstrip)
    TabLayout tabstrip;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.hl_head)
    HeadLayout hlHead;
    /**
     * Pages of the pager in order, index 0 income and index 1 expense; titleContainer holds their
     * titles at the same indexes.
     */
    List<View> viewContainter = new ArrayList<>();
    ArrayList<String> titleContainer = new ArrayList<>();
    View view1;
    View view2;
    /**
     * 时间选择 popupwindow
     */
    private CustomPopupWindow mTimeSelectWindow;

    /**
     * One page counter shared by both tabs; finishRefresh reads it to tell a first-page refresh
     * (1) from a load-more (above 1).
     */
    private int mPage1 = 1;

    RecyclerView rvOrder;
    RecyclerView rvOrder2;
    private TransactionRecordAdapter mAdapter;
    private TransactionRecordAdapter mAdapter2;
    MaterialRefreshLayout mrlRefresh;
    MaterialRefreshLayout mrlRefresh2;

    /**
     * Handed to the income adapter when it is built, and from then on only cleared and appended in
     * place, never replaced; mOrderList2 plays the same role for the expense tab.
     */
    private List<TransactionRecordBean.DataBean.AccountsBean> mOrderList = new ArrayList<>();
    private List<TransactionRecordBean.DataBean.AccountsBean> mOrderList2 = new ArrayList<>();

    /**
     * Status sent with each request: 1 while the income page is selected, 2 for the expense page;
     * the refresh listeners of both pages use it as it stands.
     */
    int status = 1;
    String calend;
    /**
     * Month filter sent with every request; it stays empty until a month is confirmed in the
     * picker, then holds a label such as those the picker lists.
     */
    String date = "";
    /**
     * Captured once in initData; the picker's month list is built from these values the first time
     * it opens.
     */
    int year;
    int month;
    String data;

    @Override
    protected TransactionRecordPresenter initPresenter() {
        return new TransactionRecordPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transaction;
    }

    @Override
    protected void initData() {
        super.initData();
        hlHead.setRightImg(this, R.mipmap.icon_calendar);
        hlHead.setOnRightImgClickListener(new HeadLayout.OnRightImgClickListener() {
            @Override
            public void onRightImgClick() {
                showTimeNumberWindow();
            }
        });
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to give months 1 to 12, which the picker
        // labels use.
        month = c.get(Calendar.MONTH) + 1;
        view1 = LayoutInflater.from (this).inflate (R.layout.viewpager_item, null, false);
        view2 = LayoutInflater.from (this).inflate (R.layout.viewpager_item, null, false);
        viewContainter.add (view1);
        viewContainter.add (view2);
        titleContainer.add (getString(R.string.income));
        titleContainer.add (getString(R.string.expand));
        tabstrip.setTabMode(TabLayout.MODE_FIXED);
        tabstrip.addTab (tabstrip.newTab ().setText (titleContainer.get (0)));
        tabstrip.addTab (tabstrip.newTab ().setText (titleContainer.get (1)));
        // Both pages are kept alive, so neither RecyclerView is dropped when the other tab is
        // shown.
        viewpager.setOffscreenPageLimit (viewContainter!=null?viewContainter.size ():0);
        // Both pages inflate the same layout and share view ids, so each lookup must go through
        // its own page view rather than the activity.
        rvOrder = (RecyclerView) view1.findViewById(R.id.rv_order);
        mrlRefresh = (MaterialRefreshLayout) view1.findViewById(R.id.mrl_refresh);
        rvOrder2 = (RecyclerView) view2.findViewById(R.id.rv_order);
        mrlRefresh2 = (MaterialRefreshLayout) view2.findViewById(R.id.mrl_refresh);
        // This local adapter only shadows the field of the same name; the TransactionRecordAdapter
        // field stays null, so the first result still builds the record list adapter.
        ViewPagerAdapter mAdapter = new ViewPagerAdapter(viewContainter,titleContainer);
        viewpager.setAdapter (mAdapter);
        tabstrip.setupWithViewPager(viewpager);
        tabstrip.setTabsFromPagerAdapter(mAdapter);
        // Initial load: first page of the income tab with the current month filter.
        mPresenter.GettransactionrecordList(mPage1,status,date);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Selecting a tab sets its status and restarts at page 1, keeping any month
                // filter; the response's page-1 handling replaces that tab's list.
                switch (i){
                    case 0:
                        status = 1;
                        mPage1 = 1;
                        mPresenter.GettransactionrecordList(mPage1,status,date);
                        break;

                    case 1:
                        status = 2;
                        mPage1 = 1;
                        mPresenter.GettransactionrecordList(mPage1,status,date);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage1 = 1;
                mPresenter.GettransactionrecordList(mPage1,status,date);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more only advances the page once the income list has at least one record.
                if (mOrderList.size() > 0) {
                    mPage1 ++;
                    mPresenter.GettransactionrecordList(mPage1,status,date);
                }
            }
        });

        mrlRefresh2.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage1=1;
                mPresenter.GettransactionrecordList(mPage1,status,date);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                if(mOrderList2.size()>0){
                    mPage1 ++;
                    mPresenter.GettransactionrecordList(mPage1,status,date);
                }
            }
        });
    }

    /**
     * state picks the layout (1 income, otherwise 2); mPage1 still holds the page just requested,
     * so page 1 ends the refresh spinner and any later page ends load-more.
     */
    private void finishRefresh(int state) {
        if (state == 1) {
            if (mrlRefresh != null) {
                if (mPage1 == 1) {
                    mrlRefresh.finishRefresh();
                } else {
                    mrlRefresh.finishRefreshLoadMore();
                }
            }
        } else if (state == 2) {
            if (mrlRefresh2 != null) {
                if (mPage1 == 1) {
                    mrlRefresh2.finishRefresh();
                } else {
                    mrlRefresh2.finishRefreshLoadMore();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // Fills the @Bind fields from the layout through IncomeAndExpensesAty$$ViewBinder.
        ButterKnife.bind (this);
    }

    /**
     * Routes a result by its status: 1 goes to the income list, any other value to the expense
     * list. Page 1 replaces the list's contents and later pages append to it. A null result or an
     * empty account list leaves the list unchanged.
     */
    public void GettransactionrecordListSuccess(TransactionRecordBean dataBean, int status) {
        if (status == 1) {
            finishRefresh(1);
            if (dataBean!=null&&dataBean.getData ().getAccounts ().size ()>0) {
                if (mPage1 == 1) {
                    mOrderList.clear();
                }
                mOrderList.addAll(dataBean.getData ().getAccounts ());
            }
            // The adapter, divider and click handling are set up only on the first result; later
            // results just notify the existing adapter.
            if (mAdapter == null) {
                rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
                mAdapter = new TransactionRecordAdapter(IncomeAndExpensesAty.this, mOrderList, R.layout.transaction_record_item);
                rvOrder.setAdapter(mAdapter);
                rvOrder.addOnItemTouchListener(new OnRecyclerItemClickListener(rvOrder) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder holder) {
                        // Opens IncomeDetailedAty with the five extras it reads; created_at and
                        // type must be ints there. The holder's layout position indexes mOrderList
                        // because the adapter shows that same list.
                        Intent intent = new Intent(getBaseContext (),IncomeDetailedAty.class);
                        intent.putExtra ("created_at",mOrderList.get (holder.getLayoutPosition ()).getCreated_at ());
                        intent.putExtra ("type",mOrderList.get (holder.getLayoutPosition ()).getType ());
                        intent.putExtra ("title",mOrderList.get (holder.getLayoutPosition ()).getTitle ());
                        intent.putExtra ("amount",mOrderList.get (holder.getLayoutPosition ()).getAmount ());
                        intent.putExtra ("order_sn",mOrderList.get (holder.getLayoutPosition ()).getOrder_sn ());
                        startActivity (intent);
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder holder) {

                    }
                });
            } else {
                mAdapter.notifyDataSetChanged();
            }
            // A more value of 0 turns load-more off; any other value turns it on.
            mrlRefresh.setLoadMore(dataBean.getData ().getMore ()==0?false:true);
        } else {
            finishRefresh(2);
            if (dataBean!=null&&dataBean.getData ().getAccounts ().size ()>0) {
                if (mPage1 == 1) {
                    mOrderList2.clear();
                }
                mOrderList2.addAll(dataBean.getData ().getAccounts ());
            }
            if (mAdapter2 == null) {
                rvOrder2.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                rvOrder2.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
                mAdapter2 = new TransactionRecordAdapter(IncomeAndExpensesAty.this, mOrderList2, R.layout.transaction_record_item);
                rvOrder2.setAdapter(mAdapter2);
                rvOrder2.addOnItemTouchListener(new OnRecyclerItemClickListener(rvOrder2) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder holder) {
                        Intent intent = new Intent(getBaseContext (),IncomeDetailedAty.class);
                        intent.putExtra ("created_at",mOrderList2.get (holder.getLayoutPosition ()).getCreated_at ());
                        intent.putExtra ("type",mOrderList2.get (holder.getLayoutPosition ()).getType ());
                        intent.putExtra ("title",mOrderList2.get (holder.getLayoutPosition ()).getTitle ());
                        intent.putExtra ("amount",mOrderList2.get (holder.getLayoutPosition ()).getAmount ());
                        intent.putExtra ("order_sn",mOrderList2.get (holder.getLayoutPosition ()).getOrder_sn ());
                        startActivity (intent);
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder holder) {

                    }
                });
            } else {
                mAdapter2.notifyDataSetChanged();
            }
            // Same rule for the expense page.
            mrlRefresh2.setLoadMore(dataBean.getData ().getMore ()==0?false:true);
        }

    }

    /**
     * 选择月份
     */
    private void showTimeNumberWindow() {
        if (mTimeSelectWindow == null) {
            // The popup and its month list are built once and reused, so later openings show the
            // months from when it was first built.
            mTimeSelectWindow = new CustomPopupWindow(this).setPopLayoutId(R.layout.pop_bankcard_time).create();
            View contentView = mTimeSelectWindow.getContentView();
            //布局
            Button mCancel = (Button) contentView.findViewById(R.id.btnCancel);
            Button mSubmit = (Button) contentView.findViewById(R.id.btnSubmit);
            final WheelView mYear = (WheelView) contentView.findViewById(R.id.year);
            TextView tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
            tvTitle.setText("请选择月份");
            final ArrayList<String> mYearData = new ArrayList<>();
            // December lists the twelve months of the current year; otherwise the list spans the
            // previous year from the current month through 12, then the current year from 1 to the
            // current month. For month 3 that is 10 + 3 = 13 labels.
            if(month == 12){
                mYearData.add(year+ "-01");
                mYearData.add(year+ "-02");
                mYearData.add(year+ "-03");
                mYearData.add(year+ "-04");
                mYearData.add(year+ "-05");
                mYearData.add(year+ "-06");
                mYearData.add(year+ "-07");
                mYearData.add(year+ "-08");
                mYearData.add(year+ "-09");
                mYearData.add(year+ "-10");
                mYearData.add(year+ "-11");
                mYearData.add(year+ "-12");
            }else{
                for (int i = month; i <=12; i++) {
                    // Months below 10 get a leading zero so every label has a two-digit month.
                    if (i <10){
                        mYearData.add(year-1 + "-0"+ i);
                    }else{
                        mYearData.add(year-1 + "-"+ i);
                    }
                }
                for (int i = 1; i <= month; i++) {
                    if (i <10){
                        mYearData.add(year+ "-0"+ i);
                    }else {
                        mYearData.add(year+ "-"+ i);
                    }
                }
            }
            mYear.setAdapter(new ArrayWheelAdapter<>(mYearData));//设置显示数据
            mYear.setCyclic(false);//是否可循环滑动
            mYear.setTextSize(15);
            // Selects the label of the current month in the current year: index 11 when month is
            // 12, and index 12 in the month-3 example.
            for (int i = 0; i < mYearData.size(); i++) {
                if (month <10){
                    data = year + "-0"+month;
                }else {
                    data = year + "-"+month;
                }
                if(data.equals(mYearData.get(i))){
                    mYear.setCurrentItem(i);
                }
            }

            // Cancel closes the picker without touching date, the page or the lists.
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTimeSelectWindow.dismiss();
                }
            });
            mSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen month becomes the filter for the current tab, loaded from its
                    // first page into a cleared list.
                    calend = mYearData.get(mYear.getCurrentItem());
                    date = calend;
                    mPage1 = 1;
                    (status == 1 ? mOrderList : mOrderList2).clear();
                    mPresenter.GettransactionrecordList(mPage1,status,date);
                    mTimeSelectWindow.dismiss();
                }
            });
        }
        // Shows the popup on every click, including the first, right after it is built.
        mTimeSelectWindow.show();
    }
}
