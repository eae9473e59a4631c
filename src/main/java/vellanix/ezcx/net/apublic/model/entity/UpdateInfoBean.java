package vellanix.ezcx.net.apublic.model.entity;

/**
 * The newest app version; is_required 1 forces the update. url is the APK to download.
 */
public class UpdateInfoBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String version;
        private String description;
        private int is_required;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getDescription() {
            return description;
        }

        public int getIs_required() {
            return is_required;
        }

        public String getUrl() {
            return url;
        }
    }
}
