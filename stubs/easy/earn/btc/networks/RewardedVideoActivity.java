/* Stand-in for the rewarded video ad: shows none, reports it watched. */
package easy.earn.btc.networks;

import android.app.Activity;
import android.os.Bundle;

public class RewardedVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        finish();
    }
}
