package cn.seldenor.yunda.driving.mode.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Response of designatedDriver/priceDetail: how the estimate is made up (start price with its
 * mileage, and the fee for the mileage beyond it).
 */
public class OrderBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String start_mileage;
        public String exceed_mileage;
        public String start_price;
        public String mileage_fee;
    }
}
