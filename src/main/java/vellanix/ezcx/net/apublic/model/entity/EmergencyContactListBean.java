/*
 * Holds the reply that lists the user's emergency contacts. data wraps a list of entries, each
 * with an id, a name and a mobile number. Nothing here sets the fields, so they come only from
 * deserializing the reply.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * The user's emergency contacts, under the names they were added with (contact_name,
 * contact_mobile).
 */
public class EmergencyContactListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<EmergencyContactBean> emergency_contact;

        public List<EmergencyContactBean> getEmergency_contact() {
            return emergency_contact;
        }

        public static class EmergencyContactBean {

            /**
             * The id tells one contact apart from another that has the same name or number.
             */
            private int id;
            private String contact_name;
            private String contact_mobile;

            public int getId() {
                return id;
            }

            public String getContact_name() {
                return contact_name;
            }

            public String getContact_mobile() {
                return contact_mobile;
            }
        }
    }
}
