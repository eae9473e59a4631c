package cn.seldenor.yueyun.expressbus.model.bean;

import cn.seldenor.yunda.driving.mode.bean.nearinfo;

/**
 * A nearby car on the booking map: the designated driver's bean of the same shape (marker, the
 * driver's user id and where the marker was last sent).
 */
public class ExpressbussNearinfo extends nearinfo {
}
