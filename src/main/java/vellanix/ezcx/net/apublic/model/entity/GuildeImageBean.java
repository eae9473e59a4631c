package vellanix.ezcx.net.apublic.model.entity;

/**
 * The advert image shown after the launch screen.
 */
public class GuildeImageBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public String img;
    }
}
