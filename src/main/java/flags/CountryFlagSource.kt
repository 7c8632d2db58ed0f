package flags

import app.catalog.Country
import io.reactivex.Single

/** Gives the address of a country's flag image. */
interface CountryFlagSource {
    fun getFlagUrl(country: Country): Single<String>
}
