/*
 * Bundles an order ID, user ID and token with a latitude, longitude and area code, all set once by
 * the constructor. The location fields are package-private, so only code in this package can read
 * them.
 */
package vellanix.ezcx.net.specializecar.bean;

public class UserInfoBean {

    public int order_id;

    public int uid;

    public String token;

    String lat;
    String lon;
    String area_code;

    public UserInfoBean(int order_id, int uid, String token, String lat, String lon, String area_code) {
        this.order_id = order_id;
        this.uid = uid;
        this.token = token;
        this.lat = lat;
        this.lon = lon;
        this.area_code = area_code;
    }

}
