package vellanix.ezcx.net.apublic.model.entity;

/**
 * system_time is the server clock in seconds; liquidated_damages_time is in minutes.
 */
public class SystemconfigurationBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private long system_time;
        private int liquidated_damages_time;

        public long getSystem_time() {
            return system_time;
        }

        public int getLiquidated_damages_time() {
            return liquidated_damages_time;
        }
    }
}
