/*
 * Holds the reply for sharing the app: a title, a content text and the URL that the share panel
 * sends.
 */
package vellanix.ezcx.net.apublic.model.entity;

/**
 * What the share panel shows when the user recommends the app.
 */
public class RecommendBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String share_title;
        private String share_content;
        /**
         * The link the shared message points to.
         */
        private String share_url;

        public String getShare_title() {
            return share_title;
        }

        public String getShare_content() {
            return share_content;
        }

        public String getShare_url() {
            return share_url;
        }
    }
}
