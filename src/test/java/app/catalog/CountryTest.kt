/*
 * Checks Country. A valid ISO code is lower-cased and its name comes from the default locale's
 * display name, while a code that is not ISO keeps the catalog's name. Equality and hash codes
 * depend only on the ISO code, whatever its case, the name or the service id.
 */
package app.catalog

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CountryTest {

    @Test
    fun isoCountriesTakeTheDeviceLanguageNameAndOthersKeepTheirOwn() {
        // Fixes the default locale, so that the name shown for FR is the English "France" in place
        // of the given "Frankreich".
        Locale.setDefault(Locale.US)
        val france = Country(3L, "Frankreich", "FR")
        assertEquals("fr", france.isoCode)
        assertEquals("France", france.name)
        assertEquals(3L, france.serviceId)

        // Not an ISO code: the catalog's own name stays.
        val region = Country(3L, "Northern Region", "xn")
        assertEquals("Northern Region", region.name)
        assertFalse(Country.isCountryCode("xn"))
        assertTrue(Country.isCountryCode("FR"))
    }

    @Test
    fun countriesAreTheSameByIsoCodeWhateverTheirNameOrService() {
        assertEquals(Country(1L, "France", "fr"), Country(2L, "Frankreich", "FR"))
        assertEquals(Country(1L, "France", "fr").hashCode(), Country(2L, "x", "FR").hashCode())
        assertNotEquals(Country(1L, "France", "fr"), Country(1L, "France", "be"))
    }
}
