/* Stand-in for the ad interstitial: shows no ad. */
package easy.earn.btc.networks;

public class AdsNetworkHandler {

    public static void show(Runnable onClosed) {
    }
}
