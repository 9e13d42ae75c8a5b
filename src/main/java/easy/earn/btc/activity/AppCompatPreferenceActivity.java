/*
 * Gives a PreferenceActivity an AppCompat action bar by routing content-view setup and the support
 * action bar through an AppCompatDelegate. The delegate is made before super.onCreate, so
 * setContentView and getSupportActionBar work only after this onCreate has run.
 */
package easy.earn.btc.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;

public abstract class AppCompatPreferenceActivity extends PreferenceActivity {
    private AppCompatDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        delegate = AppCompatDelegate.create(this, null);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        delegate.setContentView(layoutResID);
    }

    public ActionBar getSupportActionBar() {
        return delegate.getSupportActionBar();
    }
}
