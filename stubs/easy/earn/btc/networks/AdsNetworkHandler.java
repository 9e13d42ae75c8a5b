/* Stand-in for the ad interstitial: shows no ad, runs the callback as if it closed. */
package easy.earn.btc.networks;

public class AdsNetworkHandler {

    public static void show(Runnable onClosed) {
        if (onClosed != null) {
            onClosed.run();
        }
    }
}
