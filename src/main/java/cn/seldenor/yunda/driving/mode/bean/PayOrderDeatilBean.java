/*
 * Response bean for the priceDetailTwo endpoint, reached through DrivingModel.getPayOrderDetail.
 * data holds the fare breakdown, and every amount and mileage is a String that callers must parse
 * before doing arithmetic.
 */
package cn.seldenor.yunda.driving.mode.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

public class PayOrderDeatilBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String coupon_value; //": 优惠券抵用金额（0表示不能或没有使用优惠券）,
        public String exceed_mileage; //": 超出里程,
        public String exceed_mileage_fee;  //": 超出里程费,
        public String refueling_fee;      //": 加油费,
        public String luqiao_fee;     //": 路桥费,
        public String starting_price;     //": 起步价,
        public String start_mileage;   //": 起步里程
        public String toll_fee;
    }

}
