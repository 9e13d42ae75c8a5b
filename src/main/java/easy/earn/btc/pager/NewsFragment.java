/*
 * Shows the page at the newsURL config value in a WebView built in code. loadNews can be called
 * again to pick up a changed URL, and it needs onCreateView to have run, since webView is null
 * until then.
 */
package easy.earn.btc.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import easy.earn.btc.push.PushRemoteConfig;

public class NewsFragment extends Fragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        // With a WebViewClient set, links load inside this view rather than in a browser app.
        webView.setWebViewClient(new WebViewClient());
        loadNews();
        return webView;
    }

    public void loadNews() {
        webView.loadUrl(PushRemoteConfig.getString("newsURL"));
    }
}
