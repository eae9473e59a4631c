/*
 * Only the nested KuaichesBean carries data: a driver row made of an int sex code and six strings
 * holding the row's text. There are no setters and no constructor, so its values come only from
 * filling the private fields from outside the class.
 */
package cn.seldenor.yueyun.ridesharing.bean;

/**
 * A driver row of a route list (only RouteDriverAdapter shows it).
 */
public class CommentRouteBean {

    public static class KuaichesBean {

        private int sex;
        private String driverName;
        private String driverTime;
        private String matchingRate;
        private String carRemark;
        private String driverstartAddress;
        private String driverendAddress;

        public int getSex() {
            return sex;
        }

        public String getDriverName() {
            return driverName;
        }

        public String getDriverTime() {
            return driverTime;
        }

        public String getMatchingRate() {
            return matchingRate;
        }

        public String getCarRemark() {
            return carRemark;
        }

        public String getDriverstartAddress() {
            return driverstartAddress;
        }

        public String getDriverendAddress() {
            return driverendAddress;
        }
    }
}
