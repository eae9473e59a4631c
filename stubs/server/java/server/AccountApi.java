// Stand-in for the platform's backend (stubs/server): accounts (verify codes, sign-up, log-in, password reset, sign-out).
package server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * The account calls. Verify codes (verify_type 1 sign-up, 3 forgotten password, 5 log-in, 2 change
 * password and 6 change phone for the signed-in user's own number) are written to the server's log
 * and kept five minutes; {@code state.verifyCode(phone)} reads the last one. After {@link #TRIES}
 * wrong passwords in a row a log-in needs a log-in code (status -2 asks for it). Issue 7 adds the
 * account part's other calls here.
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
    }

    private static String phone(Request r) {
        String phone = r.str("mobile_phone");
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
            case 2, 6 -> {
                if (r.user() != owner) throw new Reply.Fail(10);
            }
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
        data.put("user_sig", "sig-" + user.id + "-" + user.token.substring(0, 8));
        return Reply.ok(data);
    }
}
