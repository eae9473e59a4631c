package cn.seldenor.taxi.model.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The people the user has called a taxi for before (taxi/changeHistory).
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
