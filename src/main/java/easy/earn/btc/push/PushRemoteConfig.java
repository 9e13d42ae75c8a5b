/*
 * Reads a config value from shared preferences and falls back to the string resource with the same
 * name. For an unknown name getIdentifier gives 0 and getString(0) throws; getLong throws
 * NumberFormatException on non-numeric text.
 */
package easy.earn.btc.push;

import android.content.Context;

import easy.earn.btc.App;
import easy.earn.btc.utils.AppPreferenceManager;

public class PushRemoteConfig {

    public static String getString(String key) {
        Context context = App.getContext();
        return AppPreferenceManager.getString(key, context.getString(context.getResources().getIdentifier(key, "string", context.getPackageName())));
    }

    public static long getLong(String key) {
        return Long.parseLong(getString(key));
    }
}
