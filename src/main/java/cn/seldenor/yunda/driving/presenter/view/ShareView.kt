package cn.seldenor.yunda.driving.presenter.view

/**
 *  获取分享链接
 */
interface ShareView {

    /**
     * 分享
     */
    fun getShareLinked(linked:String)

}
