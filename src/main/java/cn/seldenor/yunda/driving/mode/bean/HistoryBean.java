package cn.seldenor.yunda.driving.mode.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Response of designatedDriver/changeHistory: the people the user called a driver for before.
 */
public class HistoryBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<ChangeInfoBean> change_info;

        public static class ChangeInfoBean {
            public String name;
            public String mobile;
        }
    }
}
