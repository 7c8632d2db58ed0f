/*
 * Looks up an activity only for the lookup's side effect. The returned info is discarded, so the
 * caller learns only whether NameNotFoundException is thrown for a missing component.
 */
package com.braze.ui.support;

import android.content.ComponentName;
import android.content.pm.PackageManager;

public final class b_2 {
    public static void a(PackageManager packageManager, ComponentName activityName,
                         PackageManager.ComponentInfoFlags componentInfoFlags)
            throws PackageManager.NameNotFoundException {
        packageManager.getActivityInfo(activityName, componentInfoFlags);
    }
}
