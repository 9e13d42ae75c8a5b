/*
 * Shows a privacy notice that can't be cancelled, with the privacyPolicyURL value from
 * PushRemoteConfig filled into its text. Accept is the only button, and it stores policy_accepted,
 * so every later call returns at once.
 */
package easy.earn.btc.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import easy.earn.btc.R;
import easy.earn.btc.push.PushRemoteConfig;
import easy.earn.btc.utils.AppPreferenceManager;

public class PrivacyPolicyHelper {

    public static void show(Activity activity) {
        if (AppPreferenceManager.getBoolean("policy_accepted", false)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(activity.getString(R.string.policy_text, PushRemoteConfig.getString("privacyPolicyURL")))
                .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppPreferenceManager.putBoolean("policy_accepted", true);
                    }
                })
                .show();
    }
}
