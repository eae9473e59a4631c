package cn.seldenor.yueyun.ridesharing.bean;

/**
 * The page URL under which a car-pooling trip is shared: the same answer as the shared bean.
 */
public class StrokesharelinkBean extends vellanix.ezcx.net.apublic.model.entity.StrokesharelinkBean {
}
