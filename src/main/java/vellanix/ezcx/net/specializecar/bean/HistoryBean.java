package vellanix.ezcx.net.specializecar.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Response of tailoredTaxi/changeHistory: the people the user called a car for before.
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
