/*
 * Opens one static SharedPreferences handle in init, and every getter reads that handle. So init
 * must run before any getter, or the call ends in a NullPointerException. The first init also
 * gives the install a random UUID client id.
 */
package core.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The app's settings, kept in the SharedPreferences file "app_config".
 */
public class AppConfig {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        // The client id is made once, on the first start, and kept from then on.
        if (preferences.getString("clientId", null) == null) {
            preferences.edit().putString("clientId", UUID.randomUUID().toString()).apply();
        }
    }

    public static String getString(String key, String def) {
        // Gives def only when the key is missing; a stored empty string comes back as it is.
        return preferences.getString(key, def);
    }

    public static String getClientId() {
        return getString("clientId", null);
    }

    /**
     * Null unless some code has stored a channelId in app_config.
     */
    public static String getChannelId() {
        return getString("channelId", null);
    }
}
