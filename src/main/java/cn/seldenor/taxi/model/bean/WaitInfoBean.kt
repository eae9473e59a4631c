package cn.seldenor.taxi.model.bean

/** An order-status message of the web socket, as the express car reads it too. */
typealias WaitInfoBean = cn.seldenor.yueyun.expressbus.model.bean.WaitInfoBean
