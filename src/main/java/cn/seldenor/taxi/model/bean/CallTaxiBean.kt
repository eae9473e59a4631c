package cn.seldenor.taxi.model.bean

import vellanix.ezcx.net.apublic.model.entity.CallCarBean

/** The order that taxi/publishTaxi created: the shared reply of a car call. */
typealias CallTaxiBean = CallCarBean
