/*
 * Response bean for the driverInfo endpoint: data carries the stroke id, the driver's profile and
 * the trip's origin and destination, each filled from the JSON fields of the same names.
 */
package cn.seldenor.yunda.driving.mode.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

public class DrivingInfoBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int stroke_id;
        public DriverInfoBean driver_info;
        public OriginBean origin;
        public DestinationBean destination;

        public static class DriverInfoBean {
           public int driver_uid;
           public String driver_nickname;
           public String driver_avatar;
           public int driver_age;
           public int driver_gender;
           public String driver_comment_goodrate;
           public String driver_mobile;
           public  int order_num;
        }

        public static class OriginBean {
            /**
             * Coordinates arrive as strings, so callers must parse them before any numeric use;
             * DestinationBean has the same shape.
             */
            public String lon;
            public String lat;
            public String address;
        }

        public static class DestinationBean {

            public String lon;
            public String lat;
            public String address;
        }
    }
}
