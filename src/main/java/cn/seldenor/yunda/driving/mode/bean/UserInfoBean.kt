package cn.seldenor.yunda.driving.mode.bean

/** Who asks after an order on the web socket: the "content" of an isReceiving message. */
typealias UserInfoBean = cn.seldenor.taxi.model.bean.UserInfoBean
