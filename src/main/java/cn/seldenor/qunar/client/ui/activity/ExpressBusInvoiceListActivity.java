/*
 * Paged invoice-order list for one service type, where the user selects orders and moves on to
 * SubInvoiceActivity to request an invoice. InvoiceListPresenter fetches a page, and the result
 * arrives in getInvoiceList, or in errorToken on failure. The adapter reports the selected count
 * and total price through show(), which writes them into tx_num and tx_price. btn_next later reads
 * those text views, plus the adapter's order ids, into the next screen's extras. pageNo and the
 * ischeck flag are shared by the load-more, checkbox and response callbacks, which keeps "select
 * all" from firing while a page loads.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.adapter.InvoiceListAdapter;
import cn.seldenor.qunar.client.presenter.InvoiceListPresenter;
import cn.seldenor.qunar.client.presenter.view.InvoiceListView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.InvoiceListBean;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class ExpressBusInvoiceListActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, InvoiceListAdapter.ShowSelectNumAndPrice, InvoiceListView, XRecyclerView.LoadingListener {


    private ImageView iv_back;
    private XRecyclerView recyclerView;
    private CheckBox cb_check;
    private TextView tx_num;
    private TextView tx_price;
    private Button btn_next;
    /**
     * 1-based page number; it is raised before each load-more request and lowered again if that
     * request fails.
     */
    int pageNo = 1;
    private InvoiceListAdapter invoiceListAdapter;
    /**
     * When false, checkbox changes are not passed to the adapter; onLoadMore clears it, and both
     * response callbacks set it back to true.
     */
    boolean ischeck = true;
    private InvoiceListPresenter presenter;
    private String service_type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_expressbusinvoice);
        // The service type from the launching intent goes into every page request and is passed on
        // to SubInvoiceActivity.
        service_type = getIntent().getStringExtra("service_type");

        ActivityController.addActivity(this);

        Log.e("name", getClass().getName());
        //初始化标题
        initTitle();
        //找到控件
        initView();
        //添加监听
        addListener();

        //请求网络获取数据
        getInvoiceData();
    }

    private void getInvoiceData() {
        presenter = new InvoiceListPresenter(this, this);
        // The third argument is always 0 in every request made from this class.
        presenter.getInvoice(service_type,pageNo/*页码*/, 0);

    }

    private void initView() {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        recyclerView = (XRecyclerView) findViewById(R.id.recycler);
        cb_check = (CheckBox) findViewById(R.id.cb_check);
        // "Select all" stays disabled until the first response or error arrives, so it can't act
        // on an empty adapter.
        cb_check.setEnabled(false);
        tx_num = (TextView) findViewById(R.id.tx_num);
        tx_price = (TextView) findViewById(R.id.tx_price);
        btn_next = (Button) findViewById(R.id.btn_next);



        // Load-more starts disabled and is switched on only when a response fills a whole page;
        // pull-to-refresh stays off, and onRefresh is empty.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingMoreProgressStyle(7);


        recyclerView.setLoadingListener(this);

        invoiceListAdapter = new InvoiceListAdapter();
        recyclerView.setAdapter(invoiceListAdapter);



        // Registers this activity as the adapter's callback for the selected count and price,
        // which arrive in show().
        invoiceListAdapter.showNum(this);
    }

    private void initTitle() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.invoice_title);

    }

    private void addListener() {

        iv_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        cb_check.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_next:
                // An empty order id string means nothing is selected, so a toast is shown instead
                // of leaving the screen.
                String orderId = invoiceListAdapter.getOrderId();
                if (TextUtils.isEmpty(orderId)) {
                    ToastSingleUtil.showShort(this, "请选择您要开的发票");
                } else {
                    Intent intent = new Intent(this, SubInvoiceActivity.class);
                    intent.putExtra("orderid",orderId);
                    // Price and count are taken from the text views exactly as show() last
                    // formatted them.
                    intent.putExtra("price",tx_price.getText().toString());
                    intent.putExtra("service_type",service_type);

                    intent.putExtra("ordernum",tx_num.getText().toString());
                    startActivity(intent);
                }

                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Skips the programmatic uncheck made in onLoadMore, so only changes made while ischeck is
        // true select or deselect all rows.
        if (ischeck) {
            invoiceListAdapter.setSelect(isChecked);
        }


    }

    @Override
    public void show(int num, String price) {

        //显示条数
        tx_num.setText("" + num);
        //显示金额
        tx_price.setText(price);

    }

    @Override
    public void getInvoiceList(InvoiceListBean listBean) {
        cb_check.setEnabled(true);

        ischeck = true;

        List<InvoiceListBean.DataBean.OrdersBean> orders = listBean.data.orders;
        if (orders != null && orders.size() > 0) {


            // Pages hold 10 rows: exactly 10 means more may follow and enables load-more. For
            // example, a page of 7 rows turns load-more off.
            if (listBean.data.orders.size() == 10) {
                recyclerView.setLoadingMoreEnabled(true);
                invoiceListAdapter.setList(orders);
            } else {
                recyclerView.setLoadingMoreEnabled(false);
                invoiceListAdapter.setList(orders);
            }

        } else {
            // The "no invoices" toast shows only on the first page; an empty later page just stops
            // load-more.
            if (pageNo == 1) {
                ToastSingleUtil.showShort(this, "暂无发票信息");
            }
            recyclerView.setLoadingMoreEnabled(false);
        }

    }

    @Override
    public void errorToken() {
        cb_check.setEnabled(true);

        ischeck = true;
        // Rolls back the page advanced by onLoadMore, so the next load-more retries it. For
        // example, if page 3 fails, pageNo returns to 2 and the next scroll asks for 3 again.
        if (pageNo > 1) {
            pageNo--;
        }
        ToastSingleUtil.showShort(this, "获取发票信息失败");
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Clears the flag before unchecking, so clearing "select all" does not deselect rows
        // already shown.
        ischeck = false;
        cb_check.setChecked(false);

        pageNo++;
        presenter.getInvoice(service_type,pageNo/*页码*/, 0);

        // The footer is marked complete right after the request is sent, not when the response
        // arrives.
        recyclerView.loadMoreComplete();
    }
}
