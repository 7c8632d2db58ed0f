/*
 * Empty ComponentCallbacks2 base, so subclasses override only the callbacks they need.
 */
package app.logging

import android.content.ComponentCallbacks2
import android.content.res.Configuration

open class ComponentCallbacksAdapter : ComponentCallbacks2{
    override fun onConfigurationChanged(newConfig: Configuration) {}
    override fun onLowMemory() {}
    override fun onTrimMemory(level: Int) {}
}
