/*
 * Callback through which a view receives the invoice history, as an InvoiceHistoryBean, once the
 * history has loaded.
 */
package cn.seldenor.qunar.client.presenter.view;

import vellanix.ezcx.net.apublic.model.entity.InvoiceHistoryBean;

public interface InvoiceHistoryView {

    /**
     * 获取开票记录列表
     * @param invoiceHistoryBean
     */
    void getInvoiceHistory(InvoiceHistoryBean invoiceHistoryBean);
}
