package vellanix.ezcx.net.apublic.model.entity;

/**
 * The page URL under which a trip is shared.
 */
public class StrokesharelinkBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
