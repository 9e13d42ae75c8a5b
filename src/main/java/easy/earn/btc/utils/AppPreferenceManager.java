/*
 * Static wrapper over the default SharedPreferences with plain string keys. Each call looks the
 * preferences up again through App.getContext, so it works only after App.onCreate. Writes use
 * apply, which updates memory at once and saves to disk in the background.
 */
package easy.earn.btc.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import easy.earn.btc.App;

public class AppPreferenceManager {

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext());
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * Each getter throws ClassCastException if the key holds another type, so a key must always be
     * written with one type; timeNoOffers, for example, is kept as a string.
     */
    public static long getLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public static float getFloat(String key, float defValue) {
        return preferences().getFloat(key, defValue);
    }

    public static void putFloat(String key, float value) {
        preferences().edit().putFloat(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
