package vellanix.ezcx.net.specializecar.bean;

/**
 * Response of comments/commentDetailsTwo: the passenger's own rating of the trip, in the shape of
 * the taxi's (this part reads its label).
 */
public class DetailBean extends cn.seldenor.taxi.model.bean.DetailBean {
}
