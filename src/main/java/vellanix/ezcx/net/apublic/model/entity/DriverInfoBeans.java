/*
 * Pairs one DriverInfoBean record with a list of CkInfoBean entries under data; all three are
 * public and start null, so readers must check each level before use.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

public class DriverInfoBeans extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public DriverInfoBean driver_info;
        /**
         * May be null or empty; nothing here guarantees at least one entry.
         */
        public List<CkInfoBean> ck_info;

        public static class DriverInfoBean {

            public int driver_uid;
            public String driver_mobile;
            public int car_id;
            public String driver_nickname;
            public String driver_avatar;
            public String license_plate;
            public int order_num;
            public String car_color;
            public String car_version;
            public int driver_gender;
            public String driver_realname;
        }

        public static class CkInfoBean {

            public int user_id;
            public String nickname;
            public String avatar;
        }
    }
}
