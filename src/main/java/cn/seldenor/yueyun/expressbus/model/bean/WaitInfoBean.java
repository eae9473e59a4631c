/*
 * Holds a status and a data block with an order's id, its order and stroke statuses and a
 * thank_fee string.
 */
package cn.seldenor.yueyun.expressbus.model.bean;

public class WaitInfoBean {

    public String time_usage;
    public int status;
    public DataBean data;

    public static class DataBean {

        public String thank_fee;
        public int order_status;
        public int stroke_status;
        public int order_id;
    }

}
