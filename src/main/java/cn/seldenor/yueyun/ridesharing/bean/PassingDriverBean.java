package cn.seldenor.yueyun.ridesharing.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * A page of the driver trips that pass a passenger trip; more is 1 while pages follow.
 */
public class PassingDriverBean extends BaseBean {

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
