/*
 * Holds the reply for the platform's emergency number, read through
 * getData().getEmergency_calling() as a String.
 */
package vellanix.ezcx.net.apublic.model.entity;

/**
 * The platform's emergency phone number.
 */
public class EmergencycalleBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String emergency_calling;

        public String getEmergency_calling() {
            return emergency_calling;
        }
    }
}
