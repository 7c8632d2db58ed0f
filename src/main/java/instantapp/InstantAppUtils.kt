package instantapp

import android.content.Context
import android.os.Build

/** Whether the app runs as an instant app (never so before Android 8, which has none). */
object InstantAppUtils {
    @JvmStatic
    fun isInstantApp(context: Context): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.packageManager.isInstantApp
}
