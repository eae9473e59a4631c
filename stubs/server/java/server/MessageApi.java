// Stand-in for the platform's backend (stubs/server): the calls of messages, web pages, customer service, contacts, addresses and feedback.
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The user's messages (sent by the platform: {@link #send} or {@code POST <root>message/send
 * {uid, content[, type, url, imgurl]}}), emergency contacts, home and company addresses, feedback,
 * customer-service requests, the invitation to share, and which cities have their own price sheet.
 * What the user sends is kept on the {@link User}.
 */
public final class MessageApi {
    /** Messages per page. */
    static final int PAGE = 10;
    /** Cities (citycode) with price sheets of their own; elsewhere the country-wide sheet holds. */
    static final Set<String> PRICE_CITIES = Set.of("0755", "020");
    static final Set<String> PRICE_SHEETS = Set.of("express", "tailoredTaxi", "designatedDriver");

    /** One message of the platform to a user, as MessagessBean reads it. */
    public static final class Note {
        public int id;
        public int type;
        public String content;
        public String url = "";
        public String imgurl = "";
        public int is_readed;
        public long created_at = System.currentTimeMillis() / 1000;
        /** The car-pooling trip a message of type 4 (a request to ride along) or 5 (a trip nearby) is about. */
        public Object stroke_info;
    }

    /** An emergency contact, as EmergencyContactListBean reads it. */
    public static final class Contact {
        public int id;
        public String contact_name;
        public String contact_mobile;
    }

    /** A home (address_code 0) or company (1) address, as CommonAddressBean reads it. */
    public static final class Address {
        public String address;
        public int address_code;
        public String city;
        public String city_code;
        public String district;
        public String lat;
        public String lon;
    }

    private MessageApi() {
    }

    /** A new unread message to the user. */
    public static Note send(State state, User user, int type, String content, String url, String imgurl) {
        Note note = new Note();
        note.id = state.nextId();
        note.type = type;
        note.content = content;
        note.url = url;
        note.imgurl = imgurl;
        user.messages.add(note);
        return note;
    }

    static void register(StubServer s) {
        State state = s.state;
        s.postUnchecked("/message/send", r -> {
            User user = state.users.get(r.integer("uid"));
            if (user == null) throw new Reply.Fail(11);
            return Reply.ok(send(state, user, r.integer("type", 1), r.str("content"), r.str("url", ""), r.str("imgurl", "")));
        });
        s.post("message/messagelists", r -> {
            List<Note> newest = new ArrayList<>(r.user().messages);
            newest.sort(Comparator.comparingInt((Note n) -> n.id).reversed());
            return Reply.ok(page(newest, r.integer("page", 1), PAGE, "messages"));
        });
        s.post("message/signread", r -> {
            note(r).is_readed = 1;
            return Reply.ok();
        });
        s.post("message/deletemessage", r -> {
            r.user().messages.remove(note(r));
            return Reply.ok();
        });
        s.post("message/unreadcount", r -> Reply.ok(Map.of("unread",
                r.user().messages.stream().filter(n -> n.is_readed == 0).count())));

        s.post("user/emergencycontactlists", r -> Reply.ok(Map.of("emergency_contact", r.user().contacts)));
        s.post("user/addemergencycontact", r -> {
            User user = r.user();
            String mobile = r.str("contact_mobile");
            if (user.contacts.stream().anyMatch(c -> c.contact_mobile.equals(mobile))) throw new Reply.Fail(38);
            Contact contact = new Contact();
            contact.id = state.nextId();
            contact.contact_mobile = mobile;
            contact.contact_name = r.str("contact_name", mobile);
            user.contacts.add(contact);
            return Reply.ok();
        });
        s.post("user/deleteemergencycontact", r -> {
            int id = r.integer("id");
            if (!r.user().contacts.removeIf(c -> c.id == id)) throw new Reply.Fail(39);
            return Reply.ok();
        });

        s.post("user/getcommonaddress", r -> Reply.ok(Map.of("common_address", r.user().common_address)));
        s.post("user/setcommonaddress", r -> {
            Address address = new Address();
            address.address_code = r.integer("address_code");
            if (address.address_code != 0 && address.address_code != 1) throw new Reply.Fail(-1);
            address.address = r.str("address");
            address.lat = String.valueOf(r.number("lat"));
            address.lon = String.valueOf(r.number("lon"));
            address.city = r.str("city", "");
            address.city_code = r.str("city_code", "");
            address.district = r.str("district", "");
            User user = r.user();
            user.common_address.removeIf(a -> a.address_code == address.address_code);
            user.common_address.add(address);
            return Reply.ok();
        });

        s.post("feedback/feedback", r -> {
            r.user().feedback.add(r.str("content"));
            return Reply.ok();
        });
        s.post("contactUs/commit", r -> {
            if (!r.has("content") && !r.has("cause")) throw new Reply.Fail(-1);
            Map<String, String> request = new LinkedHashMap<>();
            for (String key : new String[]{"cause", "content", "email"}) request.put(key, r.str(key, ""));
            r.user().serviceRequests.add(request);
            return Reply.ok();
        });

        s.get("config/share", r -> Reply.ok(Map.of("share_title", "邀请好友一起出行",
                "share_content", "注册即可叫车，快车、专车、出租车、代驾、顺风车一个应用全有",
                "share_url", s.rootUrl() + "share/app")));
        s.get("/share/app", r -> Reply.raw("text/html; charset=utf-8",
                "<html><body><h3>邀请好友一起出行</h3></body></html>".getBytes(StandardCharsets.UTF_8)));
        s.post("config/valuationStatic", r -> {
            if (!PRICE_SHEETS.contains(r.str("file_name"))) throw new Reply.Fail(-1);
            if (!PRICE_CITIES.contains(r.str("city_code", ""))) throw new Reply.Fail(41);
            return Reply.ok();
        });
    }

    /** The message of the request's message_id, if it is the caller's (else status 26). */
    private static Note note(Request r) {
        int id = r.integer("message_id");
        return r.user().messages.stream().filter(n -> n.id == id).findFirst().orElseThrow(() -> new Reply.Fail(26));
    }

    /** Page {@code no} (from 1) of the list, under {@code key}, with total, count and more (1 if pages follow). */
    private static Map<String, Object> page(List<?> all, int no, int size, String key) {
        if (no < 1 || size < 1) throw new Reply.Fail(-1);
        int from = Math.min(all.size(), (no - 1) * size), to = Math.min(all.size(), from + size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(key, all.subList(from, to));
        data.put("total", all.size());
        data.put("count", to - from);
        data.put("more", to < all.size() ? 1 : 0);
        return data;
    }
}
