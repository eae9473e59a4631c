/*
 * Holds one page of the user's saved routes: data.route lists the routes and data.more flags
 * whether another page follows. Each RouteBean pairs an origin with a destination. Each end
 * carries an address, a city, a citycode, a district and lat/lon, all as strings, alongside two
 * int ids, a label and a long start_time. RouteBean is Serializable while the outer classes are
 * not, so a single route can go into an Intent or Bundle on its own.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import java.io.Serializable;
import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * A page of the user's common routes (start_time: the seconds of the day's time on 2017-01-01);
 * more is 1 while pages follow.
 */
public class CommonrouteBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RouteBean> route;
        /**
         * An int flag, not a count. A missing value reads as 0, which cannot be told apart from an
         * explicit 0.
         */
        private int more;

        public List<RouteBean> getRoute() {
            return route;
        }

        public int getMore() {
            return more;
        }

        public static class RouteBean implements Serializable {

            private int id;
            private int user_id;
            private String label;
            /**
             * Kept as a long and returned unchanged; no time conversion happens in this class.
             */
            private long start_time;
            private String origin;
            private String origin_city;
            private String origin_citycode;
            private String origin_district;
            /**
             * Coordinates arrive as strings and are returned as such, so turning them into numbers
             * is left to whoever reads the bean.
             */
            private String origin_lat;
            private String origin_lon;
            private String destination;
            private String destination_city;
            private String destination_citycode;
            private String destination_district;
            private String destination_lat;
            private String destination_lon;

            public int getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getLabel() {
                return label;
            }

            public long getStart_time() {
                return start_time;
            }

            public String getOrigin() {
                return origin;
            }

            public String getOrigin_city() {
                return origin_city;
            }

            public String getOrigin_citycode() {
                return origin_citycode;
            }

            public String getOrigin_district() {
                return origin_district;
            }

            public String getOrigin_lat() {
                return origin_lat;
            }

            public String getOrigin_lon() {
                return origin_lon;
            }

            public String getDestination() {
                return destination;
            }

            public String getDestination_city() {
                return destination_city;
            }

            public String getDestination_citycode() {
                return destination_citycode;
            }

            public String getDestination_district() {
                return destination_district;
            }

            public String getDestination_lat() {
                return destination_lat;
            }

            public String getDestination_lon() {
                return destination_lon;
            }
        }
    }
}
