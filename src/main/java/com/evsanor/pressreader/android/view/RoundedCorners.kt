package com.evsanor.pressreader.android.view

/** How a corner radius is given to the rounded views. */
object RoundedCorners {
    enum class Type {
        /** The radius in pixels. */
        ABSOLUTE,

        /** The radius as a fraction of the view's shorter side. */
        RELATIVE
    }
}
