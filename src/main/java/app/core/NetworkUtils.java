/*
 * Static connectivity helpers over ConnectivityManager and WifiManager. appContext must be set
 * before any of them is called. isNetworkConnected is the core check: it honours forcedOffline,
 * records the active network in lastNetwork, and pushes a fresh result to connectedState when that
 * network's state changes between calls.
 */
package app.core;

import logging.Logger2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import app.di.AppComponent3;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.subjects.BehaviorSubject;

import java.math.BigInteger;

public final class NetworkUtils {

    /**
     * As a BehaviorSubject it replays its latest value to each new subscriber. It must exist
     * before anything publishes to it.
     */
    public static BehaviorSubject<Boolean> connectedState;
    public static boolean forcedOffline = false;
    public static Context appContext;
    /**
     * The active network seen by the previous isNetworkConnected call. It is null until a call
     * finds an active network.
     */
    public static NetworkInfo lastNetwork;

    /**
     * Null or empty input gives null. A 17-character string is parsed as it is. Any other length
     * has its single-digit groups zero-padded first, so a:b:c:d:e:f becomes 0a0b0c0d0e0f, which is
     * hex 0x0a0b0c0d0e0f.
     */
    public static BigInteger macToBigInteger(String mac) {
        if (!TextUtils.isEmpty(mac)) {
            if (mac.length() != 17) {
                String[] split = mac.split(":");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].length() == 1) {
                        split[i] = '0' + split[i];
                    }
                }
                mac = TextUtils.join("", split);
            }

            // Non-hex text throws here; the exception is logged and the method returns null.
            try {
                return new BigInteger(mac.replace(":", ""), 16);
            } catch (Throwable e) {
                Logger2.log(e);
            }
        }

        return null;
    }

    public static String getWifiSsid() {

        String ssid = null;
        // Returns null unless the device is on connected Wi-Fi and the system reports a non-empty
        // SSID.
        if (isOnWifi()) {
            final WifiManager wm = (WifiManager) appContext.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                WifiInfo info = wm.getConnectionInfo();
                if (info != null) {
                    if (!TextUtils.isEmpty(info.getSSID())) {
                        ssid = info.getSSID();
                    }
                }
            }
        }
        return ssid;
    }

    /** isNetworkConnected() under the name other callers use. */
    public static boolean isConnected() {
        return isNetworkConnected();
    }

    public static boolean isNetworkConnected() {
        boolean connected = false;
        if (!forcedOffline) {
            NetworkInfo.State state = NetworkInfo.State.UNKNOWN;
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                try {
                    NetworkInfo activeNetworkInfo =
                            connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null) {
                        // A change is seen only if a previous network was recorded, so the first
                        // call never publishes.
                        boolean stateChanged =
                                lastNetwork != null && lastNetwork.getState() != activeNetworkInfo.getState();
                        // lastNetwork is updated before publishing, so the recursive call below
                        // sees equal states and does not publish again.
                        lastNetwork = activeNetworkInfo;

                        // Publish the new state when the active network's state changed.
                        if (stateChanged) {
                            connectedState.onNext((isNetworkConnected()));
                        }

                        state = activeNetworkInfo.getState();
                    }
                } catch (SecurityException e) {
                    Logger2.log(e);
                }
            }

            // Only CONNECTED counts. No manager, no active network, or a SecurityException leaves
            // the state at UNKNOWN, which gives false.
            connected = state == NetworkInfo.State.CONNECTED;
        }

        return connected;
    }


    public static boolean isOnWifi() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return false;
        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null
                    && networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                    && networkInfo.isConnected();
        } catch (Throwable e) {
            Logger2.log(e);
        }

        return false;
    }

    /**
     * True only when data is limited to Wi-Fi, the device is off Wi-Fi, and another network is up.
     * With no network at all this is false.
     */
    public static boolean isWifiOnlyRestricted() {
        return AppComponent3.current().getUserSettings().isDataAccessWifi()
                && !isOnWifi()
                && isNetworkConnected();
    }

    /**
     * True when downloads may go over the network now: on Wi-Fi, or the user lets data go over
     * any network.
     */
    public static boolean canUseMobileData() {
        return !isWifiOnlyRestricted();
    }

    /**
     * Errors go to Logger2.log and completion is ignored. The consumer gets the current value at
     * once and then each change, on the main thread. Dispose the returned observer to stop.
     */
    public static LambdaObserver<Boolean> subscribeToNetwork(final Consumer<Boolean> consumer) {
        LambdaObserver<Boolean> subscriber = new LambdaObserver<>(consumer, Logger2::log, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        connectedState.observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        return subscriber;
    }
}
