/*
 * Keeps the balance and first-start time in shared preferences and reads the payout from
 * PushRemoteConfig.
 */
package easy.earn.btc.model;

import easy.earn.btc.push.PushRemoteConfig;
import easy.earn.btc.utils.AppPreferenceManager;

public class User {
    /**
     * The stored start time, or now on first run; the constructor writes it back, so later runs
     * keep the first value.
     */
    public long dateStart = AppPreferenceManager.getLong("dateStart", System.currentTimeMillis());

    public User() {
        AppPreferenceManager.putLong("dateStart", dateStart);
    }

    public float getBalance() {
        return AppPreferenceManager.getFloat("balance", 0);
    }

    public void setBalance(float balance) {
        AppPreferenceManager.putFloat("balance", balance);
    }

    public static float getPayout() {
        // Throws NumberFormatException if the payout string isn't a number.
        return Float.parseFloat(PushRemoteConfig.getString("payout"));
    }
}
