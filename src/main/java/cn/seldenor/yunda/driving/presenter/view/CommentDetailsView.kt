/*
 * View callback that receives a DetailBean through getCommentDetail.
 */
package cn.seldenor.yunda.driving.presenter.view

import cn.seldenor.yunda.driving.mode.bean.DetailBean

interface CommentDetailsView {
    fun getCommentDetail(detailBean: DetailBean)
}
