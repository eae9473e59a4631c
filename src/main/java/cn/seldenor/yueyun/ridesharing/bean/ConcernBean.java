package cn.seldenor.yueyun.ridesharing.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The follow state after a follow or unfollow: is_mutually 1 when both follow each other.
 */
public class ConcernBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int is_mutually;

        public int getIs_mutually() {
            return is_mutually;
        }
    }
}
