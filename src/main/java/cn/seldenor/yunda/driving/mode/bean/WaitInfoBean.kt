package cn.seldenor.yunda.driving.mode.bean

/** An order-status message of the web socket, as the express car and the taxi read it. */
typealias WaitInfoBean = cn.seldenor.yueyun.expressbus.model.bean.WaitInfoBean
