/*
 * Builds ComponentInfoFlags with no flags set, for PackageManager queries.
 */
package com.braze.ui.support;

import android.content.pm.PackageManager;

public final class a_2 {
    public static PackageManager.ComponentInfoFlags a() {
        return PackageManager.ComponentInfoFlags.of(0L);
    }
}
