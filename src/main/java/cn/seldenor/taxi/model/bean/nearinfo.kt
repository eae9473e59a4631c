package cn.seldenor.taxi.model.bean

/** A taxi shown near the booking point: its marker, its id and where it was last seen. */
typealias nearinfo = cn.seldenor.yunda.driving.mode.bean.nearinfo
