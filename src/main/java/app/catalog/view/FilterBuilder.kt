/*
 * Builds the ordered list of filter items for a catalog screen from one base filter. First come
 * per-type items (plus an optional books item) when the base filter has no type. Then comes a
 * free-titles item outside the local store. Last come country items gathered from the user's own
 * country, registered countries on reachable services and favourite countries, with a network or
 * locale fallback. Each item carries a clone of the base filter narrowed to its choice, and a
 * position holding its title count.
 */
package app.catalog.view

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.catalog.Country
import app.di.AppComponent3
import app.issues.UserProfileRepository
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import java.util.Collections
import java.util.Locale
import timber.log.Timber

object FilterBuilder {
    @JvmStatic
    fun buildFilters(
        forLocalStore: Boolean,
        filter: NewspaperFilter,
        profileRepository: UserProfileRepository,
        includeBooks: Boolean
    ): ArrayList<FilterItem> {
        // Items are appended in a fixed order: types, books, free, then countries.
        val filters = ArrayList<FilterItem>(3)

        // This clears the keyword on the caller's own filter, so every clone below also has no
        // keyword.
        filter.filterKeyword = null;
        // Type items are built only when the base filter has no type yet.
        if (filter.type == null) {
            val types =
                AppComponent3.current().bookDb.getAvailableTypes(filter)
            types?.forEach {
                val localizedName = it.type.localizedName
                val item = FilterItem(
                    1,
                    localizedName
                )

                item.filter = filter.clone().apply {
                    type = it.type
                    title = localizedName
                    path = if (it.type == Newspaper.NewspaperType.Newspaper) "newspapers" else "magazines"
                }
                // Position holds the title count reported for that type. The books item below gets
                // zero.
                item.position = it.count
                filters.add(item)
            }

            if (includeBooks) {
                val localizedName = Newspaper.NewspaperType.Book.localizedName
                val item = FilterItem(
                    1,
                    localizedName
                )

                item.filter = filter.clone().apply {
                    type = Newspaper.NewspaperType.Book
                    title = localizedName
                    path = "books"
                }
                item.position = 0
                filters.add(item)
            }
        }

        // The free-titles item is added only when at least one free title exists. Its title and
        // path are set on newFilter after it is attached, which works because the item holds that
        // same object.
        if (!forLocalStore) {
            val newFilter = filter.clone().apply {
                mode = NewspaperFilter.FilterMode.Free
            }
            val newspapersCount =
                AppComponent3.current().bookDb.countNewspapers(newFilter)
            if (newspapersCount > 0) {
                val newspapersString =
                    AppComponent3.current().appContext.getString(
                        R.string.free_titles_20char_max
                    )
                val free = FilterItem(
                    1,
                    newspapersString
                )
                free.filter = newFilter
                free.position = newspapersCount
                newFilter.title = newspapersString
                newFilter.path = "free"
                filters.add(free)
            }
        }

        // Insertion order is kept and lowercase codes collapse duplicates. For example, own
        // country "CA", a profile country "ca" and a favourite "US" yield ca, us.
        val isoNames = mutableSetOf<String>()

        val myCountry = AppComponent3.current().searchProvider.myCountry
        if (Country.isCountryCode(myCountry.isoCode)) {
            isoNames.add(myCountry.isoCode.lowercase(Locale.getDefault()))
        }
        val serviceList =
            AppComponent3.current().booksDb.getReachableServices(false)
        for (service in serviceList) {
            // blockingGet waits on each profile in turn. A failure for one service is logged and
            // that service is skipped.
            try {
                val userSocialProfile =
                    profileRepository.getUserProfile(service, false, false).blockingGet()
                if (userSocialProfile == null || !Country.isCountryCode(userSocialProfile.userRegisteredCountry)) {
                    continue
                }
                isoNames.add(userSocialProfile.userRegisteredCountry!!.lowercase(Locale.getDefault()))
            } catch (e1: Exception) {
                Timber.tag("BannerDataBuilder").e(e1, "Error getting user social profile: ")
            }
        }

        val countries = AppComponent3.current().bookDb
            .listCountriesForLocalStore(NewspaperFilter(NewspaperFilter.FilterMode.Favorites))
        // Sorting here sets the order in which favourite countries follow the earlier codes.
        Collections.sort(countries, DescendingComparator())
        countries.forEach {
            isoNames.add(it.isoCode.lowercase(Locale.getDefault()))
        }

        // No known country yet: fall back to the network country, then to the locale's country
        if (isoNames.isEmpty()) {
            val tm =
                AppComponent3.current().appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            var countryCode = tm?.networkCountryIso
            // An empty or missing network country falls back to the configuration locale's
            // country.
            if (TextUtils.isEmpty(countryCode)) {
                countryCode =
                    AppComponent3.current().appContext.resources.configuration.locale.country
            }
            val country =
                if (!TextUtils.isEmpty(countryCode))
                    Country(0L, "Unknown", countryCode!!.lowercase(Locale.getDefault()))
                else null

            if (country != null) {
                isoNames.add(country.isoCode.lowercase(Locale.getDefault()))
            }
        }

        // Empty codes are skipped, and so is any entry whose built Country has an empty name.
        isoNames.forEach {
            if (TextUtils.isEmpty(it)) {
                return@forEach
            }

            val country = Country(
                0, it, null
            )

            if (TextUtils.isEmpty(country.name)) {
                return@forEach
            }

            val item = FilterItem(
                2,
                country.name
            )

            item.filter = filter.clone().apply {
                this.country = country
                title = country.name
            }
            // The path and services are set on the clone after it is built, and services are
            // copied from the base filter.
            item.filter.path = "country." + country.isoCode
            item.filter.services = filter.services
            item.position = AppComponent3.current().bookDb.countNewspapers(
                item.filter
            )
            // Countries whose narrowed filter counts no titles are left out.
            if (item.position > 0) {
                filters.add(item)
            }
        }

        return filters

    }
}
