package cn.seldenor.yunda.driving.mode.bean;

/**
 * Response of designatedDriver/publish: the new order's id, in the shape of the shared CallCarBean.
 */
public class CallCarBean extends vellanix.ezcx.net.apublic.model.entity.CallCarBean {
}
