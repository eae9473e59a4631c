/*
 * Holds the reply that lists the user's saved addresses: data.common_address holds
 * CommonAddressBean entries, told apart by address_code.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

public class CommonAddressEntity extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CommonAddressBean> common_address;

        public List<CommonAddressBean> getCommon_address() {
            return common_address;
        }
    }
}
