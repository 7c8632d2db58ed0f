/*
 * Performs the same computation as ScreenGeometryProvider: the display height is reduced by the
 * status bar height before building the LayoutSize.
 */
package app.di

import dagger.internal.Factory
import dagger.internal.Provider
import android.content.Context
import app.pagepreview.LayoutSize
import dimens.DeviceUtils

class ScreenSizeProvider(module: EmptyHolder, contextProvider: Provider<Context>) : Factory<LayoutSize> {
    val module: EmptyHolder = module
    val contextProvider: Provider<Context> = contextProvider

    override fun get(): LayoutSize {
        val context: Context = contextProvider.get()
        // Reads the display size from AppComponent3's app context; the injected context is used
        // only for the status bar height.
        val size = DeviceUtils.getDisplaySize(AppComponent3.current().appContext)
        // Only the height shrinks: 2340 with a 63 bar gives 2277.
        size.y = size.y - DeviceUtils.getStatusBarHeight(context)
        return LayoutSize(context, size.x, size.y)
    }
}
