// Stand-in for the platform's backend (stubs/server): the calls of launch and home.
package server;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The home screen's order check, and the new version's file that the update downloads.
 */
final class HomeApi {
    /** The services whose orders the home screen resumes: express car, premium car, designated driver, taxi. */
    private static final Set<Integer> RESUMED = Set.of(2, 3, 4, 12);

    private HomeApi() {
    }

    static void register(StubServer s) {
        State state = s.state;
        // The passenger's newest order not yet paid or cancelled, if any.
        s.post("order/passengerUnderwayOrder", r -> {
            User user = r.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_underway", 0);
            state.orders.values().stream()
                    .filter(o -> o.uid == user.id && RESUMED.contains(o.serviceType) && o.status <= Order.ARRIVED)
                    .max(Comparator.comparingInt((Order o) -> o.id))
                    .ifPresent(o -> {
                        data.put("is_underway", 1);
                        data.put("order_id", o.id);
                        data.put("order_status", o.status);
                        data.put("stroke_status", o.strokeStatus);
                        data.put("service_type", o.serviceType);
                    });
            return Reply.ok(data);
        });
        // The latest version's apk, as version/checkUpdate points to it (its bytes stand for the app).
        s.get("/static/passenger.apk", r -> Reply.raw("application/vnd.android.package-archive",
                ("passenger app " + state.latestVersionName + "\n").repeat(2048).getBytes()));
    }
}
