/*
 * Callback telling a view that its submitted invoice information was accepted.
 */
package cn.seldenor.qunar.client.presenter.view;

public interface SubInvoiceView {
    //提交发票信息成功
    void subInvoice();
}
