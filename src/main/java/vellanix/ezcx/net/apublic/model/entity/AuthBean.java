package vellanix.ezcx.net.apublic.model.entity;

/**
 * Reply of the driver licence certification: the id that the second step refers to.
 */
public class AuthBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int certify_id;

        public int getCertify_id() {
            return certify_id;
        }
    }
}
