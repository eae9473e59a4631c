/*
 * Presenter bound to the WriteOffActivity view, which inherits the view and subscription fields
 * from BasePresenter.
 */
package cn.seldenor.qunar.client.presenter;

import cn.seldenor.qunar.client.ui.activity.WriteOffActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;

public class WriteOffPresenter extends BasePresenter<WriteOffActivity> {
    /**
     * 注销账户
     */
    public void writeOffAccount() {
    }
}
