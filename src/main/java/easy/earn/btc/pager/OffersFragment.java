/*
 * Lists offers from offer_titles. Tapping one opens the link at the same index in offer_links,
 * unless that offer is still blocked. Before opening the link, it passes the offer index to
 * MainActivity.setWaitPushCallbak.
 */
package easy.earn.btc.pager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import easy.earn.btc.R;
import easy.earn.btc.activity.MainActivity;
import easy.earn.btc.utils.AppPreferenceManager;

public class OffersFragment extends ListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.offer_titles)));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        String offer = String.valueOf(position);
        // offer_N holds an epoch-millisecond time before which the offer stays blocked; the
        // default 0 always passes.
        if (AppPreferenceManager.getLong("offer_" + offer, 0) > System.currentTimeMillis()) {
            Toast.makeText(getActivity(), R.string.offer_later, Toast.LENGTH_SHORT).show();
            return;
        }
        MainActivity.setWaitPushCallbak(offer);
        // Titles and links share the index, so offer_links needs at least as many entries as
        // offer_titles.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getStringArray(R.array.offer_links)[position])));
    }
}
