/*
 * Stores whether personalised ads are allowed under the key personal_ads; it counts as granted
 * until set otherwise.
 */
package easy.earn.btc.helper;

import easy.earn.btc.utils.AppPreferenceManager;

public class AdsGDPRHelper {

    public static boolean getConsent() {
        return AppPreferenceManager.getBoolean("personal_ads", true);
    }

    public static void setConsent(boolean consent) {
        AppPreferenceManager.putBoolean("personal_ads", consent);
    }
}
