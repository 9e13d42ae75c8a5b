/*
 * Robolectric tests that launch MainActivity from the package's launcher intent and drive its
 * tabs, dialogs, reward overlay and started intents. Most checks follow one pattern: act on a
 * view, idle the main looper so posted work runs, then read the next started activity or the
 * fragment in frgLayout. Before every launch, timeNoOffers is reset to 0. Several tests call
 * start() again to check state that lasts across launches.
 */
package easy.earn.btc;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.*;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import easy.earn.btc.activity.*;
import easy.earn.btc.helper.AdsGDPRHelper;
import easy.earn.btc.model.User;
import easy.earn.btc.pager.*;
import easy.earn.btc.utils.AppPreferenceManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
    /**
     * Resolved from the manifest's launcher entry; start(launcher) reuses it for each fresh
     * launch.
     */
    private final Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("easy.earn.btc");
    private MainActivity activity;
    private TabLayout tabs;

    @Before
    public void launch() {
        // With 0 the offers tab is present; startTabs shows that 99999999 leaves three tabs.
        AppPreferenceManager.putString("timeNoOffers", "0");
        start(launcher);
    }

    private void start(Intent intent) {
        // setup() takes the activity to resumed and visible, so tabs, pages and dialogs exist when
        // read.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        tabs = activity.findViewById(R.id.tabs);
    }

    private static void idle() {
        // Runs queued main-thread tasks, such as transactions posted by a click; without it next()
        // and overlay() can miss that work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        idle();
        // Pops started activities in order and gives null when none is queued, which tests use to
        // show that nothing opened.
        return application.getNextStartedActivity();
    }

    private Fragment page(int position) {
        tabs.getTabAt(position).select();
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>; selecting
        // the tab first makes sure the pager has created that page.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + position);
    }

    private Fragment overlay() {
        idle();
        // Holds RewardFragment while a reward is shown; null means the overlay is gone.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frgLayout);
    }

    private boolean tinted(int tab, int colour) {
        // A tab counts as tinted when its icon has an SRC_IN filter with the colour's resolved
        // value; the filters are compared by value.
        return new PorterDuffColorFilter(activity.getResources().getColor(colour), PorterDuff.Mode.SRC_IN).equals(tabs.getTabAt(tab).getIcon().getColorFilter());
    }

    private void assertShared() {
        // Sharing goes through a chooser, so the real send intent sits in EXTRA_INTENT.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("Earn bitcoin: https://play.google.com/store/apps/details?id=easy.earn.btc", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private void assertOpened(Activity from, Class<?> opened) {
        assertEquals(opened.getName(), next().getComponent().getClassName());
        // Opening the other screen must also finish the one it came from.
        assertTrue(from.isFinishing());
    }

    @Test
    public void startTabs() {
        // With timeNoOffers at 0, tab 3 is Offers, and the update button shows only while tab 1,
        // the news page, is selected.
        assertEquals("Offers", tabs.getTabAt(3).getText());
        View update = activity.findViewById(R.id.btnUpdate);
        assertEquals(View.GONE, update.getVisibility());
        tabs.getTabAt(1).select();
        // After the switch, tab 0 has the plain text colour and tab 1 the indicator colour.
        assertTrue(tinted(0, R.color.colorTabsText) && tinted(1, R.color.colorTabsIndicator));
        assertEquals(View.VISIBLE, update.getVisibility());
        tabs.getTabAt(2).select();
        assertEquals(View.GONE, update.getVisibility());
        AppPreferenceManager.putString("timeNoOffers", "99999999");
        start(launcher);
        assertEquals(3, tabs.getTabCount());
    }

    @Test
    public void settingsPersonalAdsUpAndBack() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // Five rows; row 4 is the personal_ads switch, and a click flips its summary and the
        // stored consent together.
        assertEquals(5, settings.getListView().getCount());
        assertEquals("Yes", settings.findPreference("personal_ads").getSummary());
        settings.getListView().performItemClick(null, 4, 4);
        assertEquals("No", settings.findPreference("personal_ads").getSummary());
        assertFalse(AdsGDPRHelper.getConsent());
        assertNotNull(settings.getSupportActionBar());
        // Both the home button and back must open MainActivity and finish settings.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertOpened(settings, MainActivity.class);
        settings.onBackPressed();
        assertOpened(settings, MainActivity.class);
    }

    @Test
    public void settingsRateShareSiteAndPolicy() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        ListView list = settings.getListView();
        // Rows 0 to 3 are rate, share, site and policy, in that order.
        list.performItemClick(null, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        list.performItemClick(null, 1, 1);
        assertShared();
        list.performItemClick(null, 2, 2);
        // filterEquals also compares the package, so the site intent must target Chrome exactly.
        assertTrue(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com")).setPackage("com.android.chrome").filterEquals(next()));
        // From here startActivity throws for intents that nothing resolves, so the policy URL gets
        // a handler registered first.
        application.checkActivities(true);
        Intent policy = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/privacy"));
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(policy, new android.content.pm.ResolveInfo());
        list.performItemClick(null, 3, 3);
        assertTrue(policy.filterEquals(next()));
    }

    @Test
    public void earnReward() {
        MainFragment home = (MainFragment) page(0);
        // RESULT_OK adds a full payout, RESULT_CANCELED half, any other code nothing; in payout
        // units the balance goes 1, then 1.5, then stays 1.5.
        int[] results = {Activity.RESULT_OK, Activity.RESULT_CANCELED, 7};
        float[] balances = {1, 1.5f, 1.5f};
        for (int i = 0; i < 3; i++) {
            home.btnSatoshi.performClick();
            assertFalse(home.btnSatoshi.isEnabled());
            // Returns the captured start-for-result intent with the chosen code, as if
            // RewardedVideoActivity had finished.
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, results[i], null);
            assertEquals(User.getPayout() * balances[i], App.getCurrentUser().getBalance(), 1e-9);
            assertTrue(home.btnSatoshi.isEnabled());
            // The reward overlay appears only when something was credited, that is for the first
            // two codes; the button is enabled again in all three cases.
            assertEquals(i < 2, overlay() != null);
            // Back clears the overlay, so each round starts without one.
            activity.onBackPressed();
            idle();
        }
    }

    @Test
    public void closeReward() {
        // Tapping the overlay and pressing back both remove it, and back is consumed, so the
        // activity keeps running.
        activity.loadFragment(RewardFragment.newInstance(1));
        overlay().getView().performClick();
        assertNull(overlay());
        activity.loadFragment(RewardFragment.newInstance(1));
        // Called only for its idle, so the add is done before back is pressed.
        overlay();
        activity.onBackPressed();
        assertNull(overlay());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newsAndUpdate() {
        WebView news = (WebView) page(1).getView();
        // The resource default shows until a newsURL preference overrides it; the update button
        // then reloads with the new value.
        assertEquals("https://cointelegraph.com", shadowOf(news).getLastLoadedUrl());
        AppPreferenceManager.putString("newsURL", "http://localhost/news");
        activity.findViewById(R.id.btnUpdate).performClick();
        assertEquals("http://localhost/news", shadowOf(news).getLastLoadedUrl());
    }

    @Test
    public void offerAndDeepLink() {
        ((ListFragment) page(3)).getListView().performItemClick(null, 0, 0);
        // Links come from resources by the tapped index.
        assertEquals("https://example.com/0", next().getDataString());
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("btccrane://done")));
        assertEquals(User.getPayout(), App.getCurrentUser().getBalance(), 0);
        // The reward text shows the payout with eight decimals.
        assertEquals("+0.00000100 BTC", ((TextView) overlay().getView()).getText().toString());
        assertEquals(3, tabs.getSelectedTabPosition());
        ((ListFragment) page(3)).getListView().performItemClick(null, 0, 0);
        // After the callback the offer has a future block time, so a second tap shows a toast and
        // opens nothing.
        assertEquals("Try again later", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        // Relaunching with the same deep-link intent shows no second reward overlay.
        start(activity.getIntent());
        assertNull(overlay());
    }

    @Test
    public void withdrawal() {
        App.getCurrentUser().setBalance(0.5f);
        ViewGroup form = (ViewGroup) page(2).getView();
        EditText address = (EditText) form.getChildAt(0);
        // Child 0 is the address field and child 1 the button; an empty address gives an error, no
        // mail and an unchanged balance.
        form.getChildAt(1).performClick();
        assertNotNull(address.getError());
        assertNull(next());
        assertEquals(0.5f, App.getCurrentUser().getBalance(), 0);
        address.setText("1Wallet");
        form.getChildAt(1).performClick();
        Intent mail = next();
        assertEquals("mailto:support@example.com", mail.getDataString());
        // The 0.5 balance is written with eight decimals before it is set to zero.
        assertEquals("Pay 0.50000000 BTC to 1Wallet", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(0, App.getCurrentUser().getBalance(), 0);
    }

    @Test
    public void startDialogs() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog on top after the first launch is the rate prompt; its button opens the store
        // page.
        assertTrue(next().getDataString().endsWith("id=easy.earn.btc"));
        for (int i = 0; i < 2; i++) {
            start(launcher);
            // The shown-dialog count adds up across the test, so staying at 3 on the second
            // relaunch means that launch showed no new dialog.
            assertEquals(3, ShadowDialog.getShownDialogs().size());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
    }

    @Test
    public void shareAndSettingsButtons() {
        // The share button goes through the same chooser as the settings row, and the settings
        // button opens settings and finishes the main screen.
        activity.findViewById(R.id.btnShare).performClick();
        assertShared();
        activity.findViewById(R.id.btnSettings).performClick();
        assertOpened(activity, SettingsActivity.class);
    }
}
