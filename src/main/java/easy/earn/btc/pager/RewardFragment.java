/*
 * Overlay that shows a credited payout as text on the primary colour; a tap or a back press
 * removes it. The payout travels in the arguments bundle, so create it through newInstance, or
 * getArguments is null in onCreateView.
 */
package easy.earn.btc.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import easy.earn.btc.R;

public class RewardFragment extends Fragment implements IOnBackPressed, View.OnClickListener {

    public static RewardFragment newInstance(float payout) {
        RewardFragment fragment = new RewardFragment();
        Bundle args = new Bundle();
        args.putFloat("payout", payout);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setText(getString(R.string.reward, getArguments().getFloat("payout")));
        view.setBackgroundResource(R.color.colorPrimary);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public boolean onBackPressed() {
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, though the removal may then be lost on restore.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        // Always claims the back press.
        return true;
    }
}
