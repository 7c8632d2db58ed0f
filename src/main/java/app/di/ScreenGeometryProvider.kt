/*
 * A factory that computes a LayoutSize from the display size minus the status bar height, paired
 * with the injected context.
 */
package app.di

import dagger.internal.Factory
import dagger.internal.Provider
import android.content.Context
import app.pagepreview.LayoutSize
import dimens.DeviceUtils

class ScreenGeometryProvider(module: EmptyHolder, contextProvider: Provider<Context>) : Factory<LayoutSize> {
    val module: EmptyHolder = module
    val contextProvider: Provider<Context> = contextProvider

    override fun get(): LayoutSize {
        val context: Context = contextProvider.get()
        // The display size is read through the app context held by AppComponent3, not through the
        // injected context.
        val size = DeviceUtils.getDisplaySize(AppComponent3.current().appContext)
        // For example, a display of 1080 by 2340 with a status bar height of 63 gives 1080 by
        // 2277. The width stays unchanged.
        size.y = size.y - DeviceUtils.getStatusBarHeight(context)
        return LayoutSize(context, size.x, size.y)
    }
}
