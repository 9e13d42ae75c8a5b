/*
 * Builds the earn page in code: a balance label and a button that starts RewardedVideoActivity for
 * a result with request code 1488. The button stays disabled until setReward runs from outside
 * this fragment. setReward adds the payout to the stored balance and redraws the label.
 */
package easy.earn.btc.pager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import easy.earn.btc.App;
import easy.earn.btc.R;
import easy.earn.btc.networks.RewardedVideoActivity;

public class MainFragment extends Fragment implements View.OnClickListener {
    public Button btnSatoshi;
    private TextView balance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        balance = new TextView(getActivity());
        btnSatoshi = new Button(getActivity());
        btnSatoshi.setText(R.string.earn);
        btnSatoshi.setOnClickListener(this);
        layout.addView(balance);
        layout.addView(btnSatoshi);
        showBalance();
        return layout;
    }

    @Override
    public void onClick(View v) {
        // Blocks a second launch while the video is open; only setReward enables the button again.
        btnSatoshi.setEnabled(false);
        // Started through the host activity, so the result for code 1488 arrives in the activity's
        // onActivityResult, not in this fragment's.
        getActivity().startActivityForResult(new Intent(getActivity(), RewardedVideoActivity.class), 1488);
    }

    public void setReward(float payout) {
        // Read, add, store: a balance of 1.0 and a payout of 0.5 store 1.5.
        App.getCurrentUser().setBalance(App.getCurrentUser().getBalance() + payout);
        showBalance();
        btnSatoshi.setEnabled(true);
    }

    private void showBalance() {
        balance.setText(getString(R.string.balance, App.getCurrentUser().getBalance()));
    }
}
