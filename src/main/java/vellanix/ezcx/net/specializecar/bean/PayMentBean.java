package vellanix.ezcx.net.specializecar.bean;

/**
 * Response of tailoredTaxi/getPaymentAmount: the fare, and what the best (or the chosen) coupon
 * takes off it, in the shape of the taxi's.
 */
public class PayMentBean extends cn.seldenor.taxi.model.bean.PayMentBean {
}
