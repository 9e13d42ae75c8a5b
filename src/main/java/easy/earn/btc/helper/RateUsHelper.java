/*
 * Asks once for a store rating, or again whenever force is true, and the positive button opens the
 * app's Play Store page.
 */
package easy.earn.btc.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import easy.earn.btc.R;
import easy.earn.btc.utils.AppPreferenceManager;

public class RateUsHelper {

    public static void show(final Activity activity, boolean force, int colour) {
        if (!force && AppPreferenceManager.getBoolean("rate_shown", false)) {
            return;
        }
        // The flag is written before the dialog shows, so a later unforced call skips it even if
        // this one was dismissed without rating.
        AppPreferenceManager.putBoolean("rate_shown", true);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.rate_text)
                .setPositiveButton(R.string.rate_us, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=easy.earn.btc")));
                    }
                })
                .show();
        // The button view exists only after show(), so the colour resource is applied here; colour
        // must be a colour resource id.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(colour));
    }
}
