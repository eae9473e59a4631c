/*
 * Six string settings under a nested DataBean, with no accessors or toString; every field starts
 * null until assigned.
 */
package vellanix.ezcx.net.apublic.model.entity;

public class EncryptBean extends BaseBean{

    public DataBean data;

    public static class DataBean {

        public String face_recognition;
        public String encrypt_state;
        public String phone;
        public String dialing_hidden;
        public String automatic_account;
        public String customer_service_site;
    }
}
