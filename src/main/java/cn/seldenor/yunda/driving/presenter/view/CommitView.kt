/*
 * SubCommentPresenter calls this after a review submission returns status 200.
 */
package cn.seldenor.yunda.driving.presenter.view

interface CommitView {
    fun subSuccess()
}
