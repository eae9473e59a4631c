/*
 * Holds five string settings in a nested DataBean; port-named values stay strings, so nothing here
 * parses or checks them.
 */
package vellanix.ezcx.net.apublic.model.entity;

public class ConfigBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public String redis_port;
        public String wokerman_host;
        public String redis_host;
        public String wokerman_port;
        public String redis_perfix;

        @Override
        public String toString() {
            // Concatenation writes a null field as the text null, e.g. redis_port='null'.
            return "DataBean{" +
                    "redis_port='" + redis_port + '\'' +
                    ", wokerman_host='" + wokerman_host + '\'' +
                    ", redis_host='" + redis_host + '\'' +
                    ", wokerman_port='" + wokerman_port + '\'' +
                    '}';
        }
    }
}
