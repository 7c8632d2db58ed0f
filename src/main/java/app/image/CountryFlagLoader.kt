package app.image

import android.os.RemoteException
import app.api.ImageUrlRepository
import app.di.AppComponent3 as AppComponent
import app.catalog.Country
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.RuntimeRemoteException
import dimens.DeviceUtils
import flags.CountryFlagSource

class CountryFlagLoader : CountryFlagSource {

	/**
	 * Builds one flag URL per image base URL of the first service, so an empty base list gives an
	 * empty result.
	 */
	fun getFlagUrl(country: Country) =
		ImageUrlRepository.getImageUrls(AppComponent.current().getServiceManager().getServices(true).firstOrNull())
			.map { baseUrl ->
				val density = DeviceUtils.density
				// Flag size steps with screen density: for example density 2.5 gives 64, and a
				// tablet at density 1.0 gets 48 instead of 32.
				val scale = when {
					density >= 3f -> 96
					density >= 2f -> 64
					density > 1f || DeviceUtils.isTablet() -> 48
					else -> 32
				}
				baseUrl + "flags/countries/$scale/" + country.isoCode + ".png"
			}

	companion object {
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
			// RemoteException from the delegate is rethrown unchecked as RuntimeRemoteException,
			// so callers need no checked handling.
			return try {
				val delegate = cameraUpdateFactory
				y9.h_2.j(
					delegate,
					"CameraUpdateFactory is not initialized"
				)
				// The check above rejects a null delegate before this dereference, using the given
				// message.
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
}
