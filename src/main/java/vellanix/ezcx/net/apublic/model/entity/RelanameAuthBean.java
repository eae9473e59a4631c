/*
 * Holds the reply of the real-name check: the autonym result with the name and ID card number it
 * was made for.
 */
package vellanix.ezcx.net.apublic.model.entity;

/**
 * Reply of the real-name check; autonym 1 means passed.
 */
public class RelanameAuthBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Callers compare this with 1 to know whether the check passed.
         */
        private int autonym;
        private String real_name;
        private String identity_card;

        public int getAutonym() {
            return autonym;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getIdentity_card() {
            return identity_card;
        }
    }
}
