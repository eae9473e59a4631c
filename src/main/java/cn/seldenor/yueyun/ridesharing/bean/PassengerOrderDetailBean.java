package cn.seldenor.yueyun.ridesharing.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * An order of the passenger (the first entry of orderInfo).
 */
public class PassengerOrderDetailBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<StrokeBean> orderInfo;

        public List<StrokeBean> getOrderInfo() {
            return orderInfo;
        }
    }
}
