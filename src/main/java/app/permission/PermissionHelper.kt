/*
 * Requests, with request code 124, only those of the given permissions that the manifest declares
 * and that are not yet granted, and returns true only when a request was actually sent.
 */
package app.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import logging.Logger2
import androidx.core.content.ContextCompat as ColorResources

object PermissionHelper {
	@JvmStatic
	fun requestMissingPermissions(context: Activity, vararg permissions: String): Boolean {
		val deniedPermissions = permissions
				.filter { permission ->
					// Only permissions declared in the manifest are requested
					val isDeclared = runCatching {
						// Package info is read again for each permission; a lookup failure is
						// logged and counts as undeclared, so that permission is skipped instead
						// of aborting the call.
						context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
							.requestedPermissions
							?.contains(permission)
							?: false
					}.onFailure { Logger2.d(it) }
						.getOrDefault(false)
					isDeclared && ColorResources.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
				}
				.toTypedArray()

		// No permissions, or all of them granted or undeclared, gives false without any request.
		return if (deniedPermissions.isNotEmpty()) {
			ActivityCompat.requestPermissions(context, deniedPermissions, 124)
			true
		} else {
			false
		}
	}
}
