package cn.seldenor.yueyun.ridesharing.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * A page of the user's trips; more is 1 while pages follow.
 */
public class PublishStrokeListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<StrokeBean> stroke;
        private int more;

        public List<StrokeBean> getStroke() {
            return stroke;
        }

        public int getMore() {
            return more;
        }
    }
}
