package cn.seldenor.yueyun.ridesharing.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The estimated fare of a trip: alone (price) and shared (pinzuo_price).
 */
public class GetStrokePriceBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String price;
        private String pinzuo_price;

        public String getPrice() {
            return price;
        }

        public String getPinzuo_price() {
            return pinzuo_price;
        }
    }
}
