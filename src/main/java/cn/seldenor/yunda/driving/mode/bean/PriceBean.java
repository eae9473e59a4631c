package cn.seldenor.yunda.driving.mode.bean;

import vellanix.ezcx.net.apublic.model.entity.PirceBean;

/**
 * Response of price/calculateEstimatedPrice: data.price, in the shape of the shared PirceBean.
 */
public class PriceBean extends PirceBean {
}
