package cn.seldenor.qunar.client.tim.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The names of the people the user chats with (a driver's nickname, as the screen that opened the
 * chat gave it), by IM identifier; forgotten when the user leaves IM.
 */
public class FriendshipInfo {

    private static final FriendshipInfo instance = new FriendshipInfo();

    private final Map<String, String> names = new HashMap<>();

    private FriendshipInfo() {
    }

    public static FriendshipInfo getInstance() {
        return instance;
    }

    public void setName(String identify, String name) {
        names.put(identify, name);
    }

    /** The name given for the identifier, or the identifier itself. */
    public String getName(String identify) {
        return names.containsKey(identify) ? names.get(identify) : identify;
    }

    public void clear() {
        names.clear();
    }
}
