// Stand-in for the platform's backend (stubs/server): a passenger account.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A passenger account. The public fields are the ones the app's UserBean reads from
 * {@code data.user}, so a User is sent as it is; the transient ones stay on the server. Parts add
 * the fields their own screens read.
 */
public class User {
    public int id;
    public String mobile_phone;
    public String nickname;
    public String avatar = "";
    /** 0 female, 1 male. */
    public int gender = 1;
    public int grade;
    public String signature = "";
    public String hometown = "";
    public String age = "";
    public String decade = "";
    public String hobby = "";
    public String profession = "";
    public String wx_openid = "";
    public String ali_userid = "";
    public int autonym;
    public String real_name = "";
    public String identity_card = "";
    public String balance = "0.00";
    public int mycoupon_num;
    /** Car-pooling's driver certification, licence and car: 3 nothing sent, 0 under review, 1 passed, 2 refused. */
    public int certify_one = 3;
    public int certify_two = 3;
    public int certify_id;
    public int owner_certify;
    public int pay_certification;
    /** Home and company addresses (MessageApi). */
    public final List<MessageApi.Address> common_address = new ArrayList<>();
    /** The car a car-pooling driver drives, and the credit score car-pooling shows. */
    public String license_plate = "";
    public String car_color = "";
    public String car_version = "";
    public int credit = 100;

    public transient String password;
    /** The session: the token of the last log-in; null when signed out. */
    public transient String token;
    /** Wrong passwords in a row; from {@link AccountApi#TRIES} on, a log-in needs a verify code. */
    public transient int failedLogins;
    /** The platform's messages to the user, emergency contacts, and what the user sent: feedback and
     *  customer-service requests (MessageApi). */
    public final transient List<MessageApi.Note> messages = new ArrayList<>();
    public final transient List<MessageApi.Contact> contacts = new ArrayList<>();
    public final transient List<String> feedback = new ArrayList<>();
    public final transient List<Map<String, String>> serviceRequests = new ArrayList<>();
}
