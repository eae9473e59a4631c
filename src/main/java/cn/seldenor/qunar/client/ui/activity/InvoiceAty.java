/*
 * Wires each invoice row to the trip list for one service type, and wires the history row to the
 * list of earlier requests. No presenter is used.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;

import cn.seldenor.qunar.client.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;

/**
 * The wallet's invoice entry: the trips of a service to invoice (by its service type), or the
 * invoices asked for before.
 */
public class InvoiceAty extends BaseActivity {

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invoice;
    }

    @Override
    protected void initView() {
        // The numbers are the service types for the express, special, driving and taxi rows, in
        // that order.
        invoiceList(R.id.invoice_express, 2);
        invoiceList(R.id.invoice_special, 3);
        invoiceList(R.id.invoice_driving, 4);
        invoiceList(R.id.invoice_taxi, 12);
        findViewById(R.id.invoice_history).setOnClickListener(v -> toActivity(InvoiceHistoryAty.class));
    }

    /**
     * Sends the type as the "service_type" string extra, so 12 becomes "12".
     */
    private void invoiceList(int rowId, int serviceType) {
        findViewById(rowId).setOnClickListener(v -> startActivity(new Intent(this, ExpressBusInvoiceListActivity.class)
                .putExtra("service_type", String.valueOf(serviceType))));
    }
}
