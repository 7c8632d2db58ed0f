/*
 * Extension helpers that set enter and exit animations on fragment transactions and open this
 * app's system settings page. The two-argument setCustomAnimations call sets only enter and exit
 * animations, so pop transitions get none. The tablet variant depends on DeviceUtils.isTablet() at
 * the moment it is called.
 */
@file:JvmName("FragmentAnimationsKt")

package app.files

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.evsanor.nationalpost.android.R
import dimens.DeviceUtils

fun FragmentTransaction.setFadeAnimations() {
    setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
}

fun FragmentTransaction.setSlideDownAnimations() {
    setCustomAnimations(R.anim.slide_down_in, R.anim.slide_down_out)
}

/**
 * Tablets get the scale-and-fade pair, and other devices fall back to the slide-down pair.
 */
fun FragmentTransaction.setScaleOrSlideAnimations() {
    if (DeviceUtils.isTablet()) {
        setCustomAnimations(R.anim.scale_fade_in, R.anim.scale_fade_out)
    } else {
        setSlideDownAnimations()
    }
}

fun FragmentActivity.openAppSettings() {
    val packageName = packageName
    val intent = Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The "package" scheme plus this app's package name makes the system settings open this
        // app's own details screen.
        data = Uri.fromParts("package", packageName, null)
    }
    startActivity(intent)
}
