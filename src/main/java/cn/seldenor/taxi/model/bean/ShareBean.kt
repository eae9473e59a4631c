package cn.seldenor.taxi.model.bean

import vellanix.ezcx.net.apublic.model.entity.StrokesharelinkBean

/** The link under which a taxi trip is shared (order/strokesharelink). */
typealias ShareBean = StrokesharelinkBean
