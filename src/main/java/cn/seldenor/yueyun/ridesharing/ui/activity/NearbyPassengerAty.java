/*
 * Shows a paged list of passenger trips fetched through the presenter, filtered by a destination
 * and a sort order picked from two popup lists anchored under the filter bar. The intent's "type"
 * (1 or 2) sets the title and decides which field of a chosen district is sent as the destination:
 * its name for 1, its citycode for 2. Every list request sends the shared fields destination, shor
 * and mPage. Refresh, load-more, onResume and each popup tap set or advance mPage before calling
 * getPublishStrokeList. The presenter answers through onGetAreaListSuccess and
 * onGetNearbyPassengerListSuccess, which fill optionsItems and mList in place; these lists are
 * never reassigned.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.NearbyPassengerListAdapter;
import cn.seldenor.yueyun.ridesharing.adapter.TextView2Adapter;
import cn.seldenor.yueyun.ridesharing.adapter.TextViewAdapter;
import cn.seldenor.yueyun.ridesharing.bean.AreaBean;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.presenter.NearbyPassengerPresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class NearbyPassengerAty extends BaseActivity<NearbyPassengerAty, NearbyPassengerPresenter> implements View.OnClickListener {
    TextView differentCityDrivernum;
    TextView differentCityDestination;
    TextView differentCitySort;
    LinearLayout tttt;
    RecyclerView rvFellow;
    MaterialRefreshLayout mrlRefresh;
    HeadLayout hlHead;
    /**
     * Districts delivered by the presenter; the same list object is handed to TextView2Adapter
     * when the area popup is built.
     */
    private ArrayList<AreaBean.DataBean.DistrictBean> optionsItems = new ArrayList<>();
    /**
     * Sort labels; their index order 0–6 matches the shor codes that showSortWindow derives from
     * the chosen label.
     */
    private ArrayList<String> options2Items = new ArrayList<>();
    private CustomPopupWindow mAreaWindow;
    private CustomPopupWindow mSortWindow;
    TextView2Adapter adapter2;
    /**
     * Holds at most one district, the one currently selected in the area popup; empty means no
     * destination filter.
     */
    final List<AreaBean.DataBean.DistrictBean> list = new ArrayList<>();
    /**
     * Holds at most one sort label, the one currently selected in the sort popup; empty maps to
     * shor 0.
     */
    final List<String> list2 = new ArrayList<>();
    /**
     * 1 or 2 from the intent, defaulting to 1; any other value leaves the title unset and stops
     * onResume from fetching.
     */
    int type = 1;
    List<FellowtravelerBean.DataBean.StrokeBean> mList = new ArrayList<>();
    TextViewAdapter adapter;
    /**
     * Intent extra "time", 0 when absent; it is passed only to the list adapter through
     * setSystemTime.
     */
    private long sysTime;
    NearbyPassengerListAdapter mAdapter;
    /**
     * 1-based page sent with each request; a result arriving while it is 1 replaces mList instead
     * of appending.
     */
    private int mPage = 1;

    /**
     * An empty string means no filter; otherwise it holds a district name (type 1) or citycode
     * (type 2).
     */
    String destination = "";
    /**
     * Sort code 0–6, equal to the index of the chosen label in options2Items; 0 until a sort is
     * picked.
     */
    int shor = 0;

    @Override
    protected void initView() {
        super.initView();
        differentCityDrivernum = (TextView) findViewById(R.id.different_city_drivernum);
        differentCityDestination = (TextView) findViewById(R.id.different_city_destination);
        differentCitySort = (TextView) findViewById(R.id.different_city_sort);
        tttt = (LinearLayout) findViewById(R.id.tttt);
        rvFellow = (RecyclerView) findViewById(R.id.rv_fellow);
        mrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh);
        hlHead = (HeadLayout) findViewById(R.id.hl_head);

        differentCityDestination.setOnClickListener(this);
        differentCitySort.setOnClickListener(this);
        // showSortWindow compares the picked label against these exact strings to set shor, so a
        // label that matches none of those comparisons leaves shor at its previous value.
        options2Items.add("智能排序");
        options2Items.add("按出行人数");
        options2Items.add("出发时间最早");
        options2Items.add("价格最高");
        options2Items.add("评价最好");
        options2Items.add("男士优先");
        options2Items.add("女士优先");

    }

    @Override
    protected void initData() {
        super.initData();
        type = getIntent().getIntExtra("type", 1);
        sysTime = getIntent().getLongExtra("time", 0);
        if (type == 1) {
            hlHead.setTitle("同城乘客");
        } else if (type == 2) {
            hlHead.setTitle("跨城乘客");
        }

        // Districts are loaded only once. Until they arrive, showAreaWindow opens with no row
        // selected.
        mPresenter.getDistrictlist(type);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Resetting to page 1 makes the next result replace mList rather than append to
                // it.
                mPage = 1;
                mPresenter.getPublishStrokeList(type, destination, shor, mPage);
                mrlRefresh.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page advances only when rows are already shown; with an empty list page 1 is
                // requested again. Example: 10 rows on page 1 moves mPage to 2.
                if (mList.size() > 0) {
                    mPage++;
                }
                mPresenter.getPublishStrokeList(type, destination, shor, mPage);
                mrlRefresh.finishRefreshLoadMore();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads page 1 with the current filters, so rows added by
        // load-more are replaced by the first page.
        mPage = 1;
        if (type == 1) {
            mPresenter.getPublishStrokeList(type, destination, shor, mPage);
        } else if (type == 2) {
            mPresenter.getPublishStrokeList(type, destination, shor, mPage);
        }
    }

    public void onGetAreaListSuccess(List<AreaBean.DataBean.DistrictBean> districtsBean) {
        // Cleared and refilled in place so the adapter built later in showAreaWindow wraps this
        // same list object.
        optionsItems.clear();
        optionsItems.addAll(districtsBean);
    }

    @Override
    protected NearbyPassengerPresenter initPresenter() {
        return new NearbyPassengerPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_search_nearby_passenger;
    }

    public void onGetNearbyPassengerListSuccess(FellowtravelerBean.DataBean dataBean) {
        // Page 1 replaces the rows and later pages append. A null response or an empty stroke list
        // adds nothing, but a page-1 response still clears the old rows.
        if (mPage == 1) {
            mList.clear();
        }
        if (dataBean != null && dataBean.getStroke().size() > 0) {
            mList.addAll(dataBean.getStroke());
        }
        // The header shows the running total of rows, and the count string is passed as the
        // segment to style with R.color.btn_blue_pressed.
        differentCityDrivernum.setText(SpannableUtil.changePartText(
                getBaseContext(),
                1,
                R.color.btn_blue_pressed,
                "顺路乘客（" + (mList != null ? mList.size() : 0) + "位）",
                new String[]{(mList != null ? mList.size() : 0) + ""}));
        // The RecyclerView is wired up once, on the first result. Later results only notify,
        // because the adapter was built on mList, which is changed in place. Repeating
        // addItemDecoration here would stack extra dividers.
        if (mAdapter == null) {
            rvFellow.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvFellow.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
            mAdapter = new NearbyPassengerListAdapter(this, R.layout.item_ride_passing_passenger_order, mList);
            mAdapter.setSystemTime(sysTime);
            rvFellow.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Load-more stays enabled only when a response came back and its getMore value is
        // non-zero.
        mrlRefresh.setLoadMore(dataBean != null && dataBean.getMore() != 0);
    }

    /**
     * Arrow icon shared by both filter labels: inverted_triangle_t while a popup is open,
     * inverted_triangle_b once it closes.
     */
    Drawable right;

    /**
     * Toggles the area popup: builds and shows it when none exists, otherwise dismisses it and
     * clears the reference. title is the label's current text, used to preselect the district
     * whose name equals it.
     */
    private void showAreaWindow(final String title) {
        if (mAreaWindow == null) {
            mAreaWindow = new CustomPopupWindow(this).setPopLayoutId(R.layout.pop_listview).setPopAnchor(tttt).setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT).setPopBackgroundAlpha(1f)
                    .create();

            final View view = mAreaWindow.getContentView();
            right = getResources().getDrawable(R.mipmap.inverted_triangle_t);
            differentCityDestination.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
            ((LinearLayout) view.findViewById(R.id.ll_title)).setVisibility(View.GONE);
            RecyclerView rv_pop = (RecyclerView) view.findViewById(R.id.rv_pop);
            rv_pop.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rv_pop.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
            adapter2 = new TextView2Adapter(getBaseContext(), optionsItems, R.layout.item_pop_area);
            rv_pop.setAdapter(adapter2);
            // list starts empty on every build, so the first district is the default choice when
            // districts have loaded, and a later name match replaces it. Example: if the title
            // equals the name at index 3, list ends as that district.
            list.clear();
            if (list.size() == 0 && optionsItems.size() > 0) {
                adapter2.addSelected(0);
                list.add(optionsItems.get(0));
            }
            for (int i = 0; i < optionsItems.size(); i++) {
                if (title.equals(optionsItems.get(i).getName())) {
                    list.clear();
                    list.add(optionsItems.get(i));
                    adapter2.addSelected(i);
                }
            }
            rv_pop.addOnItemTouchListener(new OnRecyclerItemClickListener(rv_pop) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    // Tapping the selected row deselects it and empties list; tapping any other
                    // row makes it the single choice.
                    if (adapter2.isItemSelected(vh.getLayoutPosition())) {
                        adapter2.removeSelected(vh.getLayoutPosition());
                        list.remove(optionsItems.get(vh.getLayoutPosition()));
                    } else {
                        adapter2.addSelected(vh.getLayoutPosition());
                        list.clear();
                        list.add(optionsItems.get(vh.getLayoutPosition()));
                    }
                    adapter2.notifyDataSetChanged();
                    // The popup closes only when a district is chosen. Nulling mAreaWindow makes
                    // the next label tap rebuild it and rerun preselection from the new label
                    // text. After a deselect the popup stays open and the label keeps its old
                    // text.
                    if (list.size() > 0) {
                        differentCityDestination.setText(list.get(0).getName());
                        mAreaWindow.dismiss();
                        mAreaWindow = null;
                        right = getResources().getDrawable(R.mipmap.inverted_triangle_b);
                        differentCityDestination.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
                    }
                    // Old rows are cleared on screen before the request, so stale results are not
                    // shown under the new filter.
                    mList.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    mPage = 1;
                    // Type 1 filters by district name and type 2 by citycode. An empty list sends
                    // "" so no destination filter applies.
                    if (type == 1) {
                        if (list.size() <= 0) {
                            destination = "";
                        } else {
                            destination = list.get(0).getName();
                        }
                    } else if (type == 2) {
                        if (list.size() <= 0) {
                            destination = "";
                        } else {
                            destination = list.get(0).getCitycode();
                        }
                    }
                    mPresenter.getPublishStrokeList(type, destination, shor, mPage);
                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {

                }
            });
            mAreaWindow.show();
        } else {
            mAreaWindow.dismiss();
            mAreaWindow = null;
            right = getResources().getDrawable(R.mipmap.inverted_triangle_b);
            differentCityDestination.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
        }
    }

    /**
     * Same toggle as the area popup, for sort options. title is the sort label's current text and
     * preselects the option equal to it.
     */
    private void showSortWindow(final String title) {
        if (mSortWindow == null) {
            mSortWindow = new CustomPopupWindow(this).setPopLayoutId(R.layout.pop_listview).setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT).setPopAnchor(tttt).setPopBackgroundAlpha(1f)
                    .create();

            final View view = mSortWindow.getContentView();

            right = getResources().getDrawable(R.mipmap.inverted_triangle_t);
            differentCitySort.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
            ((LinearLayout) view.findViewById(R.id.ll_title)).setVisibility(View.GONE);
            RecyclerView rv_pop = (RecyclerView) view.findViewById(R.id.rv_pop);
            rv_pop.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rv_pop.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
            adapter = new TextViewAdapter(getBaseContext(), options2Items, R.layout.item_pop_sort);
            rv_pop.setAdapter(adapter);
            list2.clear();
            // options2Items always holds seven labels, so the first label ("智能排序") is the default
            // selection unless the title matches another label.
            if (list2.size() == 0) {
                adapter.addSelected(0);
                list2.add(options2Items.get(0));
            }
            for (int i = 0; i < options2Items.size(); i++) {
                if (title.equals(options2Items.get(i))) {
                    adapter.addSelected(i);
                    list2.clear();
                    list2.add(options2Items.get(i));
                }
            }
            rv_pop.addOnItemTouchListener(new OnRecyclerItemClickListener(rv_pop) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    if (adapter.isItemSelected(vh.getLayoutPosition())) {
                        adapter.removeSelected(vh.getLayoutPosition());
                        list2.remove(options2Items.get(vh.getLayoutPosition()));
                    } else {
                        adapter.addSelected(vh.getLayoutPosition());
                        list2.clear();
                        list2.add(options2Items.get(vh.getLayoutPosition()));
                    }
                    adapter.notifyDataSetChanged();
                    if (list2.size() > 0) {
                        differentCitySort.setText(list2.get(0));
                        mSortWindow.dismiss();
                        mSortWindow = null;
                        right = getResources().getDrawable(R.mipmap.inverted_triangle_b);
                        differentCitySort.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
                    }
                    // Maps the label to its code; for example "价格最高" at index 3 gives shor 3. A
                    // deselect empties list2 and resets shor to 0.
                    if (list2.size() == 0) {
                        shor = 0;
                    } else if ("智能排序".equals(list2.get(0))) {
                        shor = 0;
                    } else if ("按出行人数".equals(list2.get(0))) {
                        shor = 1;
                    } else if ("出发时间最早".equals(list2.get(0))) {
                        shor = 2;
                    } else if ("价格最高".equals(list2.get(0))) {
                        shor = 3;
                    } else if ("评价最好".equals(list2.get(0))) {
                        shor = 4;
                    } else if ("男士优先".equals(list2.get(0))) {
                        shor = 5;
                    } else if ("女士优先".equals(list2.get(0))) {
                        shor = 6;
                    }
                    mList.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    mPage = 1;
                    // destination is kept, so the new sort applies to the current destination
                    // filter, starting again from page 1.
                    mPresenter.getPublishStrokeList(type, destination, shor, mPage);
                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {
                }
            });
            mSortWindow.show();
        } else {
            mSortWindow.dismiss();
            mSortWindow = null;
            right = getResources().getDrawable(R.mipmap.inverted_triangle_b);
            differentCitySort.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
        }
    }

    @Override
    public void onClick(View view) {
        // Each label passes its own current text, so reopening a popup reselects the option shown
        // on the label.
        if (view.getId() == R.id.different_city_destination) {// 目的地
            showAreaWindow(differentCityDestination.getText().toString());
        } else if (view.getId() == R.id.different_city_sort) {// 排序
            showSortWindow(differentCitySort.getText().toString());
        }
    }
}
