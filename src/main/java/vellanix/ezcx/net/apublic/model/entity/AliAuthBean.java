package vellanix.ezcx.net.apublic.model.entity;

/**
 * Reply of the Alipay account calls: authInfo is the string handed to the Alipay auth SDK, name the
 * bound account's holder.
 */
public class AliAuthBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public String authInfo;
        public String name;
    }
}
