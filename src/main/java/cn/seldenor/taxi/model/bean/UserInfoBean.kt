package cn.seldenor.taxi.model.bean

/** Who asks after an order on the web socket: the "content" of an isReceiving message. */
class UserInfoBean(val order_id: Int, val uid: Int, val token: String)
