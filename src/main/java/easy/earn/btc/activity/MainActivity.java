/*
 * Hosts the app's main screen: a tab pager with home, news, withdrawal and, once enough time has
 * passed, offers pages, plus a container that overlays reward pages on top. At creation it shows
 * the policy and rating prompts, wires the pager to its tabs, and hooks up the toolbar buttons. It
 * then checks whether a push callback set through the static setter is waiting. Rewards reach the
 * user by two paths. One is a deep link checked in onCreate, and the other is the result handled
 * in onActivityResult. Both paths end in loadFragment.
 */
package easy.earn.btc.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import easy.earn.btc.App;
import easy.earn.btc.R;
import easy.earn.btc.helper.PrivacyPolicyHelper;
import easy.earn.btc.helper.RateUsHelper;
import easy.earn.btc.model.User;
import easy.earn.btc.networks.AdsNetworkHandler;
import easy.earn.btc.pager.IOnBackPressed;
import easy.earn.btc.pager.MainFragment;
import easy.earn.btc.pager.NewsFragment;
import easy.earn.btc.pager.OffersFragment;
import easy.earn.btc.pager.PagerAdapter;
import easy.earn.btc.pager.RewardFragment;
import easy.earn.btc.pager.WithdrawalFragment;
import easy.earn.btc.push.PushRemoteConfig;
import easy.earn.btc.utils.AppPreferenceManager;

public class MainActivity extends AppCompatActivity {

    public static final int REQUEST_CODE = 1337;
    /**
     * Icons indexed by tab position, in the order setupViewPager adds the pages.
     */
    public static final int[] tabIcons = {
            R.drawable.ic_home,
            R.drawable.ic_news,
            R.drawable.ic_bitcoin,
            R.drawable.ic_offer
    };
    FragmentTransaction fTrans;
    RewardFragment reward;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView btnUpdated;
    private ImageView btnSettings;
    private ImageView btnShare;
    /**
     * Static, so a value set before this activity exists is still there when onCreate runs;
     * cleared once it has been acted on.
     */
    private static String waitPushCallback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        PrivacyPolicyHelper.show(this);
        RateUsHelper.show(this, false, R.color.colorPrimary);
        setupViews();
        btnUpdated = findViewById(R.id.btnUpdate);
        btnUpdated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Looks up the pager's live page by the tag it was registered under, built
                    // from the pager id and the current index.
                    Fragment fr = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + viewPager.getCurrentItem());
                    // Only the news page, at index 1, is reloaded; on other pages the button does
                    // nothing.
                    if (viewPager.getCurrentItem() == 1 && fr != null) {
                        ((NewsFragment) fr).loadNews();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        btnSettings = findViewById(R.id.btnSettings);
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows an ad before leaving for settings.
                AdsNetworkHandler.show(null);
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                // SettingsActivity returns here the same way with CLEAR_TOP and finish, so only
                // one of the two stays on the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        btnShare = findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, App.getContext().getResources().getString(R.string.share_text) + " https://play.google.com/store/apps/details?id=easy.earn.btc");
                startActivity(Intent.createChooser(share, App.getContext().getResources().getString(R.string.share_title)));
            }
        });

        // A pending callback is honoured only when this launch came from a link with the checked
        // scheme. If the launch intent has no data, the thrown exception is caught and the
        // callback stays pending for a later launch.
        if (waitPushCallback != null && !waitPushCallback.equals("")) {
            try {
                if (getIntent().getData().getScheme().equals("btccrane")) {
                    // Stores under key "offer_<callback>" the time, now plus the remote
                    // delayForPush, kept for this offer.
                    AppPreferenceManager.putLong(String.format("%s_%s", "offer", waitPushCallback), System.currentTimeMillis() + PushRemoteConfig.getLong("delayForPush"));
                    fTrans = getSupportFragmentManager().beginTransaction();
                    viewPager.setCurrentItem(4, false);
                    float payout = User.getPayout();
                    // Credits the payout to the in-memory balance before showing it, so the reward
                    // page and balance agree.
                    App.getCurrentUser().setBalance(App.getCurrentUser().getBalance() + payout);
                    loadFragment(RewardFragment.newInstance(payout));
                    // Cleared only after crediting, so one callback pays at most once.
                    waitPushCallback = null;
                }
            } catch (Throwable ex) { ex.printStackTrace(); }
        }
    }

    private void setupViews() {
        viewPager = findViewById(R.id.vPager);
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        setTabsIcon();
    }

    private void setupViewPager(ViewPager viewPager) {
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MainFragment(), getResources().getString(R.string.home));
        adapter.addFragment(new NewsFragment(), getResources().getString(R.string.news));
        adapter.addFragment(new WithdrawalFragment(), getResources().getString(R.string.withdrawal));
        // Offers appear only after a remote waiting period from the user's start: with dateStart
        // 1000, timeNoOffers 500 and now 1400, 1500 > 1400, so the page is left out and the pager
        // has three pages.
        if (App.getCurrentUser().dateStart + PushRemoteConfig.getLong("timeNoOffers") <= System.currentTimeMillis()) {
            adapter.addFragment(new OffersFragment(), getResources().getString(R.string.offers_title));
        }
        viewPager.setAdapter(adapter);
    }

    public void setTabsIcon() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        // Must use the same test as setupViewPager so that tab 3 exists exactly when the offers
        // page was added.
        if (App.getCurrentUser().dateStart + PushRemoteConfig.getLong("timeNoOffers") <= System.currentTimeMillis()) {
            tabLayout.getTabAt(3).setIcon(tabIcons[3]);
        }
        // The first tab is tinted by hand because it is already selected when the listener is
        // attached, so onTabSelected never fires for it.
        tabLayout.getTabAt(0).getIcon().setColorFilter(getResources().getColor(R.color.colorTabsIndicator), PorterDuff.Mode.SRC_IN);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getIcon().setColorFilter(getResources().getColor(R.color.colorTabsIndicator), PorterDuff.Mode.SRC_IN);
                // The refresh button is shown and enabled only while the news tab is selected, and
                // hidden again when it is left.
                if (tab.equals(tabLayout.getTabAt(1))) {
                    btnUpdated.setVisibility(View.VISIBLE);
                    btnUpdated.setEnabled(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getIcon().setColorFilter(getResources().getColor(R.color.colorTabsText), PorterDuff.Mode.SRC_IN);
                if (tab.equals(tabLayout.getTabAt(1))) {
                    btnUpdated.setVisibility(View.GONE);
                    btnUpdated.setEnabled(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // A fragment overlaid in frgLayout, such as a reward page, gets the first chance at the
        // back press. A return of true means it handled the press, and the activity is then not
        // closed.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frgLayout);
        boolean onBackPressed = false;
        if (currentFragment instanceof IOnBackPressed) {
            onBackPressed = ((IOnBackPressed) currentFragment).onBackPressed();
        }

        if (!onBackPressed) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results are handled only for request code 1488, and only when the home page, index 0, is
        // showing.
        if (requestCode == 1488) {
            if (resultCode == RESULT_OK) {
                Fragment fr = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + viewPager.getCurrentItem());
                if (viewPager.getCurrentItem() == 0 && fr != null) {
                    // A completed result pays the full payout.
                    float payout = User.getPayout();
                    ((MainFragment) fr).setReward(payout);
                    loadFragment(RewardFragment.newInstance(payout));
                }
            } else if (resultCode == RESULT_CANCELED) {
                Fragment fr = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + viewPager.getCurrentItem());
                if (viewPager.getCurrentItem() == 0 && fr != null) {
                    // A cancelled result pays half: a payout of 10 becomes 5.
                    float payout = User.getPayout() * 0.5f;
                    ((MainFragment) fr).setReward(payout);
                    loadFragment(RewardFragment.newInstance(payout));
                }
            } else {
                Fragment fr = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + viewPager.getCurrentItem());
                // Any other result pays nothing and only re-enables the home page's button so the
                // user can try again.
                if (viewPager.getCurrentItem() == 0 && fr != null) {
                    ((MainFragment) fr).btnSatoshi.setEnabled(true);
                }
            }
        }

    }

    /**
     * Sets the value that the next onCreate checks against the launch link.
     */
    public static void setWaitPushCallbak(String s) {
        waitPushCallback = s;
    }

    public void loadFragment(Fragment fragment) {
        // Each call starts a fresh transaction, so the field always holds the latest one.
        fTrans = getSupportFragmentManager().beginTransaction();
        try {
            FragmentManager fm = getSupportFragmentManager();
            Fragment activeFragment = fm.findFragmentById(R.id.frgLayout);
            // Replaces whatever is in frgLayout, so at most one overlaid page is stacked there at
            // a time.
            if (activeFragment != null && activeFragment.isAdded()) {
                fTrans.remove(activeFragment);
            }
            fTrans.add(R.id.frgLayout, fragment);
            // Allowing state loss lets the commit go through even after the activity has saved its
            // state, for example when called from onActivityResult. The change may then not
            // survive a restore.
            fTrans.commitAllowingStateLoss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
