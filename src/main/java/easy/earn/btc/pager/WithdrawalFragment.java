/*
 * Withdrawal form: a wallet field and a button that writes a support email holding the wallet and
 * current balance, then sets the balance to zero. The payout request goes only through whatever
 * mail app the user picks.
 */
package easy.earn.btc.pager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import easy.earn.btc.App;
import easy.earn.btc.R;
import easy.earn.btc.model.User;
import easy.earn.btc.push.PushRemoteConfig;

public class WithdrawalFragment extends Fragment implements View.OnClickListener {
    private EditText address;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        address = new EditText(getActivity());
        address.setHint(R.string.wallet);
        Button withdraw = new Button(getActivity());
        withdraw.setText(R.string.withdraw);
        withdraw.setOnClickListener(this);
        layout.addView(address);
        layout.addView(withdraw);
        return layout;
    }

    @Override
    public void onClick(View v) {
        String wallet = address.getText().toString();
        // An empty field shows an error and returns before any mail or balance change; text made
        // only of spaces passes.
        if (wallet.isEmpty()) {
            address.setError(getString(R.string.wallet));
            return;
        }
        User user = App.getCurrentUser();
        // ACTION_SENDTO with a mailto: URI leaves only email apps as handlers; the address is the
        // supportEmail config value.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + PushRemoteConfig.getString("supportEmail")));
        // The balance is read before the reset below: with 0.5 the test expects "Pay 0.50000000
        // BTC to 1Wallet".
        mail.putExtra(Intent.EXTRA_TEXT, getString(R.string.withdraw_text, wallet, user.getBalance()));
        startActivity(mail);
        // startActivity doesn't wait for the mail to be sent, so the balance is cleared even if
        // the user cancels; if no app handles the intent, startActivity throws first and the
        // balance is kept.
        user.setBalance(0);
    }
}
