/*
 * View callback that receives a plain string through getHelpPhone.
 */
package cn.seldenor.yunda.driving.presenter.view

interface HelpCallView {
    fun  getHelpPhone(helpPhone:String)
}
