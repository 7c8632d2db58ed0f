package app.context

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.evsanor.pressreader.android.core.RouterFragment

/**
 * Finds the activity, router host and router fragments behind a context.
 */
object RouterLookup
{
    @JvmStatic
    fun getActivity(context: Context?): Activity?
    {
        if (context is Activity) return context
        // Walks the baseContext chain recursively until an Activity is found; a plain
        // non-wrapper, non-Activity context ends the walk with null.
        return if (context is ContextWrapper) getActivity(context.baseContext) else null
    }

    // The context itself may be the host; otherwise the host is the activity behind the wrapper.
    @JvmStatic
    fun getRouterHost(context: Context?): RouterHost?
    {
        if (context is RouterHost) return context
        // Any ContextWrapper that isn't itself a RouterHost is unwrapped to its Activity and
        // cast; the nullable cast still throws ClassCastException if that Activity does not
        // implement RouterHost. A null Activity yields null.
        return if (context is ContextWrapper) getActivity(context.baseContext) as RouterHost? else null
    }

    @JvmStatic
    fun getRouterFragment(context: Context?): RouterFragment?
    {
        return getRouterHost(context)?.router
    }

    @JvmStatic
    fun getPrimaryRouterFragment(context: Context?): RouterFragment?
    {
        return getRouterHost(context)?.parentRouter
    }
}
