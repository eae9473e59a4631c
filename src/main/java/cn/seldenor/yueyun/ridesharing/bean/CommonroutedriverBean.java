package cn.seldenor.yueyun.ridesharing.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * A page of driver trips that match a common route of the passenger.
 */
public class CommonroutedriverBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<PassingDriverlistBean> stroke;
        private int more;

        public List<PassingDriverlistBean> getStroke() {
            return stroke;
        }

        public int getMore() {
            return more;
        }
    }
}
