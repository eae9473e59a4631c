// Stand-in for the platform's backend (stubs/server): accounts (verify codes, sign-up, log-in, password reset, sign-out, profile, real name, password and phone changes).
package server;

import java.time.Year;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * The account calls. Verify codes (verify_type 1 sign-up, 3 forgotten password, 5 log-in, 2 change
 * password for the signed-in user's own number, 6 change phone for the new number, which no account
 * may hold yet) are written to the server's log and kept five minutes; {@code state.verifyCode(phone)}
 * reads the last one. After {@link #TRIES} wrong passwords in a row a log-in needs a log-in code
 * (status -2 asks for it). Avatars uploaded with the profile are served back at
 * {@code static/avatar?user=<id>&v=<n>}.
 */
public final class AccountApi {
    public static final int TRIES = 3;
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    private AccountApi() {
    }

    static void register(StubServer s) {
        State state = s.state;
        s.post("user/sendverifycode", r -> sendCode(state, r));
        s.post("user/sendverifycodebyuid", r -> {
            r.user();
            return sendCode(state, r);
        });
        s.post("user/signup", r -> {
            String phone = phone(r);
            String password = r.str("password"), nickname = r.str("nickname"), code = r.str("verify_code");
            if (state.userByPhone(phone) != null) throw new Reply.Fail(3);
            if (state.users.values().stream().anyMatch(u -> u.nickname.equals(nickname))) throw new Reply.Fail(2);
            if (!password.equals(r.str("confirm_password"))) throw new Reply.Fail(4);
            if (!state.useCode(phone, 1, code)) throw new Reply.Fail(-1);
            return logIn(state.newUser(phone, password, nickname));
        });
        s.post("user/signin", r -> {
            String phone = phone(r), password = r.str("password");
            User user = state.userByPhone(phone);
            if (user == null) throw new Reply.Fail(7);
            if (user.failedLogins >= TRIES && !state.useCode(phone, 5, r.str("verify_code", ""))) throw new Reply.Fail(-2);
            if (!user.password.equals(password)) {
                user.failedLogins++;
                throw new Reply.Fail(user.failedLogins >= TRIES ? -2 : 8);
            }
            return logIn(user);
        });
        s.post("user/verifycodelogin", r -> {
            String phone = phone(r);
            User user = state.userByPhone(phone);
            if (user == null) throw new Reply.Fail(7);
            if (!state.useCode(phone, 5, r.str("verify_code"))) throw new Reply.Fail(-1);
            return logIn(user);
        });
        s.post("user/forgetpassword", r -> {
            String phone = phone(r), password = r.str("new_password");
            User user = state.userByPhone(phone);
            if (user == null) throw new Reply.Fail(11);
            if (!password.equals(r.str("confirm_password"))) throw new Reply.Fail(4);
            if (!state.useCode(phone, 3, r.str("verify_code"))) throw new Reply.Fail(-1);
            user.password = password;
            user.failedLogins = 0;
            user.token = null;
            return Reply.ok();
        });
        s.post("user/signout", r -> {
            r.user().token = null;
            return Reply.ok();
        });
        s.post("user/personalinformation", r -> Reply.ok(Map.of("user", r.user(), "user_sig", sig(r.user()))));
        s.post("user/changepassword", r -> {
            User user = r.user();
            if (!state.useCode(user.mobile_phone, 2, r.str("verify_code"))) throw new Reply.Fail(-1);
            user.password = r.str("new_password");
            return Reply.ok();
        });
        s.post("user/changemobile", r -> {
            User user = r.user();
            String phone = phone(r, "new_mobile");
            if (state.userByPhone(phone) != null) throw new Reply.Fail(3);
            if (!state.useCode(phone, 6, r.str("verify_code"))) throw new Reply.Fail(-1);
            user.mobile_phone = phone;
            return Reply.ok();
        });
        s.post("user/editprofile", r -> {
            User user = r.user();
            String nickname = r.str("nickname", user.nickname);
            if (state.users.values().stream().anyMatch(u -> u != user && u.nickname.equals(nickname))) throw new Reply.Fail(2);
            byte[] avatar = r.files.get("avatar");
            if (avatar != null && avatar.length == 0) throw new Reply.Fail(19);
            user.nickname = nickname;
            user.gender = r.integer("gender", user.gender);
            if (r.has("age")) {
                int birth = Year.now().getValue() - r.integer("age");
                user.age = r.str("age");
                user.decade = String.format("%02d", birth % 100 / 10 * 10);
            }
            user.signature = r.str("signature", user.signature);
            user.profession = r.str("profession", user.profession);
            user.hometown = r.str("hometown", user.hometown);
            user.hobby = r.str("hobby", user.hobby);
            if (avatar != null) {
                state.avatars.put(user.id, avatar);
                user.avatar = s.rootUrl() + "static/avatar?user=" + user.id + "&v=" + state.nextId();
            }
            return Reply.ok(Map.of("user", user, "token", user.token));
        });
        s.get("/static/avatar", r -> {
            byte[] avatar = state.avatars.get(r.integer("user"));
            if (avatar == null) throw new Reply.Fail(-1);
            return Reply.raw("image/jpeg", avatar);
        });
        s.post("user/autonym", r -> {
            User user = r.user();
            if (user.autonym == 1) throw new Reply.Fail(34);
            user.real_name = r.str("real_name");
            user.identity_card = r.str("identity_card");
            user.autonym = 1;
            return Reply.ok(Map.of("autonym", 1, "real_name", user.real_name, "identity_card", user.identity_card));
        });
    }

    private static String phone(Request r) {
        return phone(r, "mobile_phone");
    }

    private static String phone(Request r, String key) {
        String phone = r.str(key);
        if (!PHONE.matcher(phone).matches()) throw new Reply.Fail(5);
        return phone;
    }

    private static Reply sendCode(State state, Request r) {
        String phone = phone(r);
        int type = r.integer("verify_type");
        User owner = state.userByPhone(phone);
        switch (type) {
            case 1 -> {
                if (owner != null) throw new Reply.Fail(3);
            }
            case 3 -> {
                if (owner == null) throw new Reply.Fail(11);
            }
            case 5 -> {
                if (owner == null) throw new Reply.Fail(7);
            }
            case 2 -> {
                if (r.user() != owner) throw new Reply.Fail(10);
            }
            case 6 -> {
                r.user();
                if (owner != null) throw new Reply.Fail(3);
            }
            // binding a bank card (WalletApi): the card's phone, for the signed-in user
            case WalletApi.VERIFY_BIND_CARD -> r.user();
            default -> throw new Reply.Fail(-1);
        }
        state.sendCode(phone, type);
        return Reply.ok();
    }

    /** A new session: data {user, token, user_sig} as UserEntry reads it. */
    private static Reply logIn(User user) {
        user.failedLogins = 0;
        user.token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user", user);
        data.put("token", user.token);
        data.put("user_sig", sig(user));
        return Reply.ok(data);
    }

    /** The IM signature of the user's session. */
    private static String sig(User user) {
        return "sig-" + user.id + "-" + user.token.substring(0, 8);
    }
}
