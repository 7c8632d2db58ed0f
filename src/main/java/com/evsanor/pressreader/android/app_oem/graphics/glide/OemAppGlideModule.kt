/*
 * Sets a 30000 ms (30-second) timeout in Glide's default request options, so every load in the app
 * inherits it unless a request overrides it.
 */
package com.evsanor.pressreader.android.app_oem.graphics.glide

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

class OemAppGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setDefaultRequestOptions(RequestOptions()
                .timeout(30000))
    }
}
