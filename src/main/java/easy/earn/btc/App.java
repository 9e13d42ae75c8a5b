/*
 * Keeps the running Application and one User, built in onCreate, in static fields so helpers can
 * reach a Context and the user. Both are null until onCreate runs.
 */
package easy.earn.btc;

import android.app.Application;
import android.content.Context;

import easy.earn.btc.model.User;

public class App extends Application {
    private static App instance;
    private static User currentUser;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        currentUser = new User();
    }

    public static Context getContext() {
        return instance;
    }

    public static User getCurrentUser() {
        return currentUser;
    }
}
