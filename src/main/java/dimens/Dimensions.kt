package dimens

/** This many dp in pixels, at the screen density DeviceUtils holds. */
val Int.toDP: Int
    get() = DeviceUtils.dpToPx(this)
