/*
 * View callbacks for receiving the trips available for invoicing and for reacting to an expired
 * token.
 */
package cn.seldenor.qunar.client.presenter.view;

import vellanix.ezcx.net.apublic.model.entity.InvoiceListBean;

public interface InvoiceListView {
    //获取开票行程列表
    void getInvoiceList(InvoiceListBean invoiceListBean);

    //token过期
    void errorToken();
}
