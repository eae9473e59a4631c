/*
 * Holds one page of the user's orders. DataBean pairs the order list with the more flag for
 * paging. Each OrdersBean carries ids and status codes as ints, a price, a start time, start and
 * end points as LocationBean, and the ordering passenger as EmployerBean. Numbers that arrive as
 * Strings must be parsed before use. Nothing sets the fields, so they come only from deserializing
 * the reply.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * One page of the user's orders of every service; more is 0 on the last page. start_time is
 * seconds as a String, coordinates are decimal Strings.
 */
public class OrderEntity extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<OrdersBean> orders;
        /**
         * Callers keep requesting the next page only while this is non-zero.
         */
        private int more;

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public int getMore() {
            return more;
        }

        public static class OrdersBean {

            private int order_id;
            private int service_type;
            private int order_status;
            private int stroke_status;
            private int is_pooling;
            private int seat_num;
            /**
             * Decimal text; parse it before comparing or adding prices.
             */
            private String price;
            /**
             * Seconds as text; for a java.util.Date, parse it as a long and multiply by 1000, so
             * "60" becomes 60000 ms.
             */
            private String start_time;
            /**
             * Start and destination share one type, so the same code can draw either point.
             */
            private LocationBean location;
            private LocationBean destination;
            private EmployerBean employer;

            public int getOrder_id() {
                return order_id;
            }

            public int getService_type() {
                return service_type;
            }

            public int getOrder_status() {
                return order_status;
            }

            public int getStroke_status() {
                return stroke_status;
            }

            public int getIs_pooling() {
                return is_pooling;
            }

            public int getSeat_num() {
                return seat_num;
            }

            public String getPrice() {
                return price;
            }

            public String getStart_time() {
                return start_time;
            }

            public LocationBean getLocation() {
                return location;
            }

            public LocationBean getDestination() {
                return destination;
            }

            public EmployerBean getEmployer() {
                return employer;
            }

            /**
             * Start or end point of an order.
             */
            public static class LocationBean {

                private String address;
                /**
                 * Parse with Double.parseDouble before placing the point on a map, for example
                 * "30.5" to 30.5.
                 */
                private String lat;
                private String lon;

                public String getAddress() {
                    return address;
                }

                public String getLat() {
                    return lat;
                }

                public String getLon() {
                    return lon;
                }
            }

            /**
             * The passenger who placed the order.
             */
            public static class EmployerBean {

                private int user_id;
                private String avatar;
                private String nickname;
                private int gender;
                private int credit;
                private String decade;

                public int getUser_id() {
                    return user_id;
                }

                public String getAvatar() {
                    return avatar;
                }

                public String getNickname() {
                    return nickname;
                }

                public int getGender() {
                    return gender;
                }

                public int getCredit() {
                    return credit;
                }

                public String getDecade() {
                    return decade;
                }
            }
        }
    }
}
