package cn.seldenor.yunda.driving.mode.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Response of designatedDriver/commentDetails: the passenger's own rating of the trip.
 */
public class DetailBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public MyCommentBean my_comment;

        public static class MyCommentBean {
            public String content;
            public int rank;
        }
    }
}
