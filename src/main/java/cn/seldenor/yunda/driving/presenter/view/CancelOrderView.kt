/*
 * View callback for a finished cancellation, used by CancelOrderActivity.
 */
package cn.seldenor.yunda.driving.presenter.view

interface CancelOrderView {
    fun cancelSuccess();
}
