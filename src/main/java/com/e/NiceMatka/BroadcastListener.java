/*
 * Turns each broadcast it receives into one call on a single static listener. The value passed is
 * NetworkCheck's current answer, not anything read from the intent.
 */
package com.e.NiceMatka;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.e.NiceMatka.Utility.NetworkCheck;

/** Tells the listener that TestApplication.setConnectivityListener set when connectivity changes. */
public class BroadcastListener extends BroadcastReceiver {
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while no listener is set are dropped.
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(NetworkCheck.isConnected(context));
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
