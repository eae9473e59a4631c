package cn.seldenor.yunda.driving.mode.bean;

/**
 * Response of designatedDriver/commentDetails: the passenger's own rating of the trip, in the shape
 * of the taxi's.
 */
public class DetailBean extends cn.seldenor.taxi.model.bean.DetailBean {
}
