/*
 * Orders Wi-Fi scan results by signal level, weakest first. For example, -70 against -50 compares
 * negative, so -70 sorts earlier.
 */
package app.core;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.Comparator;

public final class SignalStrengthComparator implements Comparator {


    @Override
    public final int compare(Object o1, Object o2) {
        ScanResult ap1 = (ScanResult) o1;
        ScanResult ap2 = (ScanResult) o2;
        return WifiManager.compareSignalLevel(ap1.level, ap2.level);
    }
}
