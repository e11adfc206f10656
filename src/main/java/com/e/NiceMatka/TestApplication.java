/*
 * Application subclass that first wraps the base context through LocaleHelper.onAttach with "en",
 * since attachBaseContext runs before onCreate. onCreate keeps a static reference to itself, reads
 * and logs the saved language, and registers a BroadcastListener for connectivity changes.
 * setConnectivityListener stores the given listener in BroadcastListener's static field, so only
 * the latest one is kept.
 */
package com.e.NiceMatka;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.e.NiceMatka.Utility.LocaleHelper;

public class TestApplication extends Application {

    private static TestApplication mInstance;
    String lang = "";

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        lang = LocaleHelper.getLanguage(getApplicationContext());
        Log.e("language",""+lang);
        registerReceiver(new BroadcastListener(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized TestApplication getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(BroadcastListener.ConnectivityReceiverListener listener) {
        BroadcastListener.connectivityReceiverListener = listener;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base, "en"));
    }

}
