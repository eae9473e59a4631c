/*
 * Parses the payment reply three levels deep, read as getData().getCharge().getDatas(); each level
 * is null when its key is absent, so a caller checks each one before going down.
 */
package vellanix.ezcx.net.apublic.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of a WeChat payment request: type "1" carries the PayReq fields in charge.datas, type "0"
 * means the order is already settled.
 */
public class WXPayBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A public String with no getter: compare it with equals("1"), since == would test
         * identity, not text.
         */
        public String type;
        private ChargeBean charge;

        public ChargeBean getCharge() {
            return charge;
        }

        public static class ChargeBean {

            private DatasBean datas;

            public DatasBean getDatas() {
                return datas;
            }

            public static class DatasBean {

                /**
                 * These seven strings copy PayReq's fields one to one, with timestamp kept as text
                 * and packageX going into PayReq's packageValue.
                 */
                private String appid;
                private String partnerid;
                private String prepayid;
                private String noncestr;
                private String timestamp;
                /**
                 * JSON key "package", a Java keyword.
                 */
                @SerializedName("package")
                private String packageX;
                /**
                 * WeChat checks it against the other six values, so they are passed on unchanged.
                 */
                private String sign;

                public String getAppid() {
                    return appid;
                }

                public String getPartnerid() {
                    return partnerid;
                }

                public String getPrepayid() {
                    return prepayid;
                }

                public String getNoncestr() {
                    return noncestr;
                }

                public String getTimestamp() {
                    return timestamp;
                }

                public String getPackageX() {
                    return packageX;
                }

                public String getSign() {
                    return sign;
                }
            }
        }
    }
}
