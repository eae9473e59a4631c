package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Reply of the service-type list: the services the home screen shows as tabs.
 */
public class CarType_2Bean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
