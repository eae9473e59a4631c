/*
 * Keeps key-value pairs in one private preferences file; put picks the typed setter from the
 * runtime type of the value and get picks the typed getter from the type of the default, so a key
 * must be read with a default of the type it was written with. Other objects are stored as their
 * string, and beans go through Java serialization to Base64 text.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The app's settings and session, in one SharedPreferences file. A value is read as the type of
 * the default it is given; whole beans are kept serialized.
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    private SPUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Integer, Boolean, Long and Float keep their types; anything else, a Double or a String
        // among them, is saved via toString and comes back only through a String default.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after already sees the value.
        editor.apply();
    }

    public static void put(Context context, String key, Object value, Context appContext) {
        put(context, key, value);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Reading a key with a default of another type than it was stored with makes
        // SharedPreferences throw a ClassCastException.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static void putBean(Context context, String key, Object bean) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // The cast makes a bean that is not Serializable fail here, surfacing as the
            // IllegalArgumentException below.
            out.writeObject((Serializable) bean);
            out.close();
            put(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot keep " + key, e);
        }
    }

    /**
     * @return the bean kept under key, or null when none is
     */
    public static Object getBean(Context context, String key) {
        String text = (String) get(context, key, "");
        if (text.isEmpty()) {
            return null;
        }
        // Text that cannot be decoded or deserialized, such as a value written by put rather than
        // putBean, gives null instead of an exception.
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
