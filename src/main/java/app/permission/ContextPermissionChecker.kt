package app.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat as ColorResources

/**
 * Wraps a context so the permission check can be passed around without the activity.
 */
class ContextPermissionChecker(private val context: Context) {

	fun hasPermission(permission: String) =
			ColorResources.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
