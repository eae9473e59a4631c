package vellanix.ezcx.net.specializecar.bean;

import vellanix.ezcx.net.apublic.model.entity.PirceBean;

/**
 * Response of price/calculateTailoredTaxiPrice: data.price, in the shape of the shared PirceBean.
 */
public class GetPriceBean extends PirceBean {
}
