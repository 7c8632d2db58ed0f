package dimens

import android.content.Context
import android.graphics.Point

/** This many dp in pixels, at the screen density DeviceUtils holds. */
val Int.toDP: Int
    get() = DeviceUtils.dpToPx(this)

/** The screen's size in pixels (DeviceUtils.getScreenSize). */
fun Context.getScreenSize(): Point = DeviceUtils.getScreenSize(this)
