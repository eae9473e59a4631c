// Stand-in for the platform's backend (stubs/server): everything the server knows, in memory.
package server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The server's state. Handlers run one at a time under this object's lock (the dispatcher and the
 * socket take it), so the maps are plain; a test touching them while the app runs takes it too.
 * Parts keep their own data in fields or maps they add here.
 */
public final class State {
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<Integer, Order> orders = new LinkedHashMap<>();
    public final Map<Integer, Driver> drivers = new LinkedHashMap<>();
    /** Car-pooling's trips, common routes and follows. */
    public final Ride ride = new Ride();
    /** The last verify code sent to each phone number. */
    private final Map<String, Code> codes = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;

    /** The services the home screen shows as tabs, in the order of its fragments. */
    public final Map<Integer, String> services = new LinkedHashMap<>();
    /** Guide images by type, as paths under the server's root. */
    public final Map<Integer, String> guideImages = new LinkedHashMap<>(Map.of(3, "static/guide.png"));
    /** The latest passenger app (client_type 1, app_type 0). */
    public int latestVersionCode = 1;
    public String latestVersionName = "1.0";
    public String updateDescription = "";
    public boolean updateRequired;
    /** The customer-service phone (config/systemSettings) and whether face recognition is on. */
    public String servicePhone = "400-000-0000";
    public boolean faceRecognition;
    /** Each user's avatar picture (AccountApi). */
    public final Map<Integer, byte[]> avatars = new LinkedHashMap<>();
    /** The wallet's bills, bank cards, coupons and invoices (WalletApi). */
    public final WalletApi.Data wallet = new WalletApi.Data();
    /** The flights each user looked up for an airport pick-up, latest first (SpecialApi). */
    public final Map<Integer, List<Map<String, String>>> flightRecords = new LinkedHashMap<>();

    State() {
        services.put(2, "快车");
        services.put(11, "顺风车");
        services.put(4, "代驾");
        services.put(12, "出租车");
        services.put(3, "专车");
    }

    public synchronized int nextId() {
        return nextId++;
    }

    public User newUser(String phone, String password, String nickname) {
        User user = new User();
        user.id = nextId();
        user.mobile_phone = phone;
        user.password = password;
        user.nickname = nickname;
        users.put(user.id, user);
        return user;
    }

    public User userByPhone(String phone) {
        return users.values().stream().filter(u -> u.mobile_phone.equals(phone)).findFirst().orElse(null);
    }

    /** The caller of a request that sent uid or token; status 16 if they don't match a session. */
    User session(Request request) {
        if (!request.fields.has("uid") && !request.fields.has("token")) return null;
        User user = users.get(request.integer("uid", 0));
        if (user == null || user.token == null || !user.token.equals(request.str("token", ""))) throw new Reply.Fail(16);
        return user;
    }

    /** A new order waiting for a driver; for the parts' call-car endpoints. */
    public Order newOrder(int uid, int serviceType, double originLat, double originLon, double destLat, double destLon) {
        Order order = new Order(nextId(), uid, serviceType, originLat, originLon, destLat, destLon);
        orders.put(order.id, order);
        return order;
    }

    /** The order; status 1 (no such order) if there is none. */
    public Order order(int id) {
        Order order = orders.get(id);
        if (order == null) throw new Reply.Fail(1);
        return order;
    }

    /** Makes and keeps a verify code for the phone (the SMS gateway is outside: the code goes to the log). */
    public String sendCode(String phone, int type) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, new Code(type, code, System.currentTimeMillis() + 5 * 60_000));
        StubServer.log("verify code for " + phone + " (type " + type + "): " + code);
        return code;
    }

    /** Uses up the phone's code if it is this one, of this type, and not older than five minutes. */
    public boolean useCode(String phone, int type, String code) {
        Code sent = codes.get(phone);
        if (sent == null || sent.type != type || !sent.code.equals(code) || sent.expires < System.currentTimeMillis()) return false;
        codes.remove(phone);
        return true;
    }

    /** The code last sent to the phone and not yet used, as a person reads it from the SMS. */
    public synchronized String verifyCode(String phone) {
        Code sent = codes.get(phone);
        return sent == null ? null : sent.code;
    }

    private record Code(int type, String code, long expires) {
    }
}
