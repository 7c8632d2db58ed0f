/*
 * Builds map camera updates from a shared factory delegate: each builder reads the delegate once,
 * wraps its result, and rethrows a RemoteException as the unchecked RuntimeRemoteException.
 */
package app.image

import android.os.RemoteException
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.RuntimeRemoteException

/**
 * Google Maps' camera update factory and a name helper under generated names, which stood as the
 * companion of [CountryFlagLoader].
 */
object CameraUpdates {
	/**
	 * Starts null, and both builders throw while it stays unset, since each dereferences it with
	 * !!.
	 */
	@JvmField
	var cameraUpdateFactory: ua.a_2? = null

	@JvmStatic
	fun resolveChild(name: String, parent: ax.c_2): ax.c_2 {
		return parent.c(ax.f_2.h(name))
	}

	@JvmStatic
	fun newLatLngBoundsUpdate(
		latLngBounds: LatLngBounds?,
		padding: Int
	): x9.i2_2 {
		return try {
			// Read into a local once so the check and the call below see the same value, even if
			// the field is reassigned meanwhile.
			val delegate = cameraUpdateFactory
			y9.h_2.j(
				delegate,
				"CameraUpdateFactory is not initialized"
			)
			x9.i2_2(delegate!!.E(
				latLngBounds,
				padding
			))
		} catch (e: RemoteException) {
			throw RuntimeRemoteException(e)
		}
	}

	@JvmStatic
	fun newCameraUpdate(cameraPosition: CameraPosition?): x9.i2_2 {
		return try {
			val delegate = cameraUpdateFactory
			y9.h_2.j(
				delegate,
				"CameraUpdateFactory is not initialized"
			)
			x9.i2_2(delegate!!.g1(cameraPosition))
		} catch (e: RemoteException) {
			throw RuntimeRemoteException(e)
		}
	}
}
