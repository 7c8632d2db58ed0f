/*
 * Builds a country flag PNG URL from the first service's image base URL, picking a pixel size from
 * screen density and the tablet check.
 */
package app.image

import app.api.ImageUrlRepository
import app.di.AppComponent3 as AppComponent
import app.catalog.Country
import dimens.DeviceUtils
import io.reactivex.Single
import flags.CountryFlagSource

class CountryFlagLoader : CountryFlagSource {

	override fun getFlagUrl(country: Country): Single<String> =
		ImageUrlRepository.getImageUrls(AppComponent.current().getServiceManager().getServices().firstOrNull())
			.map { baseUrl ->
				val density = DeviceUtils.density
				// Density 2.5 gives 64; density 1 gives 48 on a tablet and 32 otherwise.
				val scale = when {
					density >= 3f -> 96
					density >= 2f -> 64
					density > 1f || DeviceUtils.isTablet() -> 48
					else -> 32
				}
				baseUrl + "flags/countries/$scale/" + country.isoCode + ".png"
			}
}
