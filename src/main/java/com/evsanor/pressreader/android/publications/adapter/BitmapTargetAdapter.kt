package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.publications.ui3.InterestCellImageSetter
import q8.c_2
import r8.d_2

class BitmapTargetAdapter(
    i: Int,
    callback: InterestCellImageSetter
) : c_2<Bitmap>(i) {
    val callback: (Bitmap) -> Unit = callback

    /**
     * A cleared or failed load does nothing. Only a loaded bitmap reaches the callback.
     */
    override fun n(drawable: Drawable?) {}

    override fun d(resource: Bitmap, transition: d_2<in Bitmap>?) {
        callback(resource)
    }
}
