/*
 * Lists the user's past invoice requests in a paged list. onCreate builds the list first, then
 * creates the presenter and asks it for page 1. The presenter answers through getInvoiceHistory,
 * which hands the invoices to the adapter and decides whether reaching the end of the list may
 * load another page. onLoadMore advances the page counter and asks the same presenter again, so
 * the presenter must exist before load-more is switched on, which this call order ensures.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.adapter.InvoiceHistoryAdapter;
import cn.seldenor.qunar.client.presenter.InvoiceHistoryPresentor;
import cn.seldenor.qunar.client.presenter.view.InvoiceHistoryView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.InvoiceHistoryBean;

//开票历史
public class InvoiceHistoryAty extends AppCompatActivity implements View.OnClickListener,InvoiceHistoryView,XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    private InvoiceHistoryAdapter adapter;

    private InvoiceHistoryPresentor presentor;

    /**
     * Page number sent to the presenter; it starts at 1 and only onLoadMore changes it.
     */
    private int mPageNo = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoicehistory);
        initView();
        initHistoryList();
    }

    private void initHistoryList() {
        presentor = new InvoiceHistoryPresentor(this, this);
        presentor.invoiceHistory(mPageNo);
    }

    private void initView() {
        recyclerView = (XRecyclerView) findViewById(R.id.recycler);
        // Both pull gestures start off, and load-more is switched on only after a full page
        // arrives.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InvoiceHistoryAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.invoice_title);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void getInvoiceHistory(InvoiceHistoryBean bean) {
        List<InvoiceHistoryBean.DataBean.InvoicesBean> invoices = bean.data.invoices;
        if(invoices!=null && invoices.size()>0){

            // A page of exactly 10 is treated as full, meaning more may follow. A page of 7 items,
            // for example, marks the end and stops further loading.
            if(invoices.size()==10){
                recyclerView.setLoadingMoreEnabled(true);
                adapter.setListData(invoices);
            }else {
                recyclerView.setLoadingMoreEnabled(false);
                adapter.setListData(invoices);
            }
        }else {
            // An empty or null list leaves the adapter as it was and only stops further loading.
            recyclerView.setLoadingMoreEnabled(false);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Page 1 becomes 2 on the first load-more, and so on; the result comes back through
        // getInvoiceHistory.
        mPageNo++;
        presentor.invoiceHistory(mPageNo);
        recyclerView.loadMoreComplete();
    }
}
