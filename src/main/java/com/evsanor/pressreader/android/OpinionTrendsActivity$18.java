package com.evsanor.pressreader.android;

import com.google.android.gms.maps.c;
import com.google.android.gms.maps.model.CameraPosition;

final class OpinionTrendsActivity$18 implements c.b {
    final OpinionTrendsActivity activity;

    OpinionTrendsActivity$18(OpinionTrendsActivity opiniontrendsactivity) {
        activity = opiniontrendsactivity;
    }

    @Override
    public final void a(CameraPosition cameraposition) {
        // Skip camera changes within two seconds of the last recorded camera time
        if (Math.abs(activity.lastCameraTime - System.currentTimeMillis()) < 2000L)
            return;
        // A user-driven camera change reloads the opinion circles for the new view.
        activity.refreshOpinions();
    }
}
