/*
 * Gives ad code a Handler on the main thread, new on each call, and the application Context.
 */
package easy.earn.btc.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import easy.earn.btc.App;

public class AdsHandler {

    public static Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static Context getContext() {
        return App.getContext();
    }
}
