package app.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat as ColorResources

/**
 * Wraps a context so the permission check can be passed around without the activity.
 */
class ContextPermissionChecker(private val context: Context) {

	fun hasPermission(permission: String) =
			ColorResources.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

	/**
	 * True once the permission has been requested through requestPermission; the caller then sends
	 * the user to the app's system settings instead of asking again.
	 */
	fun isPermissionAsked(activity: Activity, permission: String) =
			activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(permission, false)

	/**
	 * The permission is not granted yet and may still be asked for: it was never asked, or the
	 * system still shows its dialog (the user has not refused it for good). No activity gives false.
	 */
	fun shouldRequestPermission(activity: Activity?, permission: String): Boolean {
		if (activity == null || hasPermission(permission)) return false
		return !isPermissionAsked(activity, permission) ||
				ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
	}

	fun requestPermission(activity: Activity, permission: String) {
		activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(permission, true).apply()
		// The same request code as PermissionHelper's requests.
		ActivityCompat.requestPermissions(activity, arrayOf(permission), 124)
	}

	private companion object {
		const val PREFS = "permissions_asked"
	}
}
