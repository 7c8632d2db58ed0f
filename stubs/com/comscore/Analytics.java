// Stand-in for comScore's analytics SDK (not served here): the measurement back end can't be
// reached, so each hidden event (its labels, name first) is written to the system log instead of
// being sent.
package com.comscore;

import android.util.Log;

import java.util.Map;

public final class Analytics {
    private Analytics() {
    }

    public static void notifyHiddenEvent(Map<String, String> labels) {
        Log.i("comScore", "hidden event " + labels);
    }
}
