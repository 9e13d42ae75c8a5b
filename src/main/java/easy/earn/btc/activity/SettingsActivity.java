/*
 * Shows the settings screen from an XML preference list and keeps the personal-ads switch in sync
 * with the ad consent helper. Clicks on the rate, share, site and policy entries are routed
 * through one click handler by key. Leaving by Up or Back restarts MainActivity with CLEAR_TOP and
 * finishes this screen.
 */
package easy.earn.btc.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import easy.earn.btc.App;
import easy.earn.btc.R;
import easy.earn.btc.ads.AdsHandler;
import easy.earn.btc.helper.AdsGDPRHelper;
import easy.earn.btc.helper.RateUsHelper;
import easy.earn.btc.push.PushRemoteConfig;

public class SettingsActivity extends AppCompatPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
    Preference rateUs;
    Preference shareUs;
    Preference site;
    Preference policy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActionBar();
        addPreferencesFromResource(R.xml.settings);
        rateUs = findPreference("rateus");
        shareUs = findPreference("shareus");
        site = findPreference("site");
        policy = findPreference("policy");

        // Registered here so that any later toggle of the personal-ads switch reaches
        // onSharedPreferenceChanged.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

        setListeners();
        setSummary();
    }

    /**
     * Writes the stored consent back to the helper and picks the matching summary, so the screen
     * opens showing the current choice.
     */
    private void setSummary() {
        Preference personal = findPreference("personal_ads");
        Boolean personalAds = AdsGDPRHelper.getConsent();
        if (personalAds) {
            personal.setSummary(R.string.personal_descr_yes);
            personal.setDefaultValue(personalAds);
            AdsGDPRHelper.setConsent(personalAds);
        } else {
            personal.setSummary(R.string.personal_descr_no);
            personal.setDefaultValue(personalAds);
            AdsGDPRHelper.setConsent(personalAds);
        }
    }

    private void setListeners() {
        rateUs.setOnPreferenceClickListener(this);
        shareUs.setOnPreferenceClickListener(this);
        site.setOnPreferenceClickListener(this);
        policy.setOnPreferenceClickListener(this);
    }

    /**
     * Set up the {@link ActionBar}, if one is available.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        // Only the personal_ads key is acted on; changes to other keys are ignored.
        Preference p = findPreference(s);
        if (s.equals("personal_ads")) {
            // A missing value counts as consent, because the default here is true.
            boolean personalAds = sharedPreferences.getBoolean(s, true);
            if (personalAds) {
                p.setSummary(App.getContext().getResources().getString(R.string.personal_descr_yes));
            } else {
                p.setSummary(App.getContext().getResources().getString(R.string.personal_descr_no));
            }
            // Each toggle is passed on at once, so ad consent follows the switch without waiting
            // for the screen to close.
            AdsGDPRHelper.setConsent(personalAds);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference.getKey().equals("rateus")) {
            RateUsHelper.show(this, true,R.color.colorActionBar);
        } else if (preference.getKey().equals("shareus")) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, App.getContext().getResources().getString(R.string.share_text) + " https://play.google.com/store/apps/details?id=easy.earn.btc");
            startActivity(Intent.createChooser(share, App.getContext().getResources().getString(R.string.share_title)));
        } else if (preference.getKey().equals("site")) {
            // Site and policy links are opened from AdsHandler's handler with its context, and the
            // target address comes from remote config.
            AdsHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(PushRemoteConfig.getString("siteURL")));
                    // The flag lets the start succeed from a context that is not an activity.
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The named browser package is tried first. If it is not installed, the
                    // package is cleared and any app that can view the link is used.
                    browserIntent.setPackage("com.android.chrome");
                    try {
                        AdsHandler.getContext().startActivity(browserIntent);
                    } catch (ActivityNotFoundException ex) {
                        browserIntent.setPackage(null);
                        AdsHandler.getContext().startActivity(browserIntent);
                    }
                }
            });
        } else if (preference.getKey().equals("policy")) {
            AdsHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(PushRemoteConfig.getString("privacyPolicyURL")));
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    browserIntent.setPackage("com.android.chrome");
                    try {
                        AdsHandler.getContext().startActivity(browserIntent);
                    } catch (ActivityNotFoundException ex) {
                        browserIntent.setPackage(null);
                        AdsHandler.getContext().startActivity(browserIntent);
                    }
                }
            });
        }
        // Returning false leaves the click open to the preference's default handling.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Same path as the Up button, so Back always leads to a fresh MainActivity rather than
        // whatever was below.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
