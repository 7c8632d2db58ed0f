/*
 * Holds the ordered list of home-hub sections and decides which configuration is active. The
 * companion returns either a built-in default list or a list parsed from a bundled raw resource,
 * choosing between them by an app configuration flag. Sections carry a Sort value that the
 * top-level extension turns into a catalog filter sort order. Resource-based configurations are
 * read once, on first access, and then kept.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.di.AppComponent3
import util.IoUtils

/**
 * Alpha becomes Title ordering, and the rest map by name; the when is used as a value, so it must
 * cover every Sort case.
 */
fun Sort.toNewspaperFilterSortType() = when (this) {
    Sort.Order -> NewspaperFilter.SortOrder.Order
    Sort.Rate -> NewspaperFilter.SortOrder.Rate
    Sort.Alpha -> NewspaperFilter.SortOrder.Title
    Sort.Date -> NewspaperFilter.SortOrder.Date
}

data class PubHubConfiguration(
        val items: List<Section>) {

    companion object {
        /**
         * Looks only at the first section of the given type; returns false when none matches or
         * its promoteLocals is not true.
         */
        fun isPromoteLocals(type: Type) = pubHubConfiguration.items.firstOrNull { it.type == type }?.promoteLocals == true

        /**
         * Used whenever the explorer flag is off.
         */
        val default = PubHubConfiguration(
                listOf(
                        Section(type = Type.DalraVanBanner),
                        Section(type = Type.Recommended, sort = Sort.Order),
                        Section(type = Type.HotSpot, sort = Sort.Order),
                        Section(type = Type.MyPublications, sort = Sort.Date, promoteLocals = true),
                        Section(type = Type.TopNewspapers, sort = Sort.Rate),
                        Section(type = Type.TopMagazines, sort = Sort.Rate),
                        Section(type = Type.Books, sort = Sort.Rate, hidden = true, split = true),
                        Section(type = Type.LinkedServices, sort = Sort.Alpha),
                        Section(type = Type.RecentlyRead, sort = Sort.Date),
                        Section(type = Type.CategoryButtons, sort = Sort.Alpha, local = false),
                        Section(type = Type.Categories, sort = Sort.Rate)
                ))

        /**
         * The flag is read again on each access, so a changed flag takes effect on the next read
         * without reloading the cached explorer list.
         */
        val pubHubConfiguration: PubHubConfiguration
            get() = if (AppComponent3.instance().appConfiguration().pubHub.oemExplorerEnabled) oem_explorer else default

        // Configuration bundled with the app as a raw resource
        val oem_home: PubHubConfiguration by lazy {
            // use closes the resource stream even when parse throws.
            AppComponent3.instance().context.resources.openRawResource(R.raw.home_config).use {
                parse(IoUtils.readStream(it).toString())
            }
        }

        // Configuration bundled with the app as a raw resource
        val oem_explorer: PubHubConfiguration by lazy {
            AppComponent3.instance().context.resources.openRawResource(R.raw.pubhub_config).use {
                parse(IoUtils.readStream(it).toString())
            }
        }

        /**
         * Chooses the shape by the first character: empty text gives no sections, "{" gives one
         * section wrapped in a list, and anything else is read as a JSON array; text with leading
         * whitespace before "{" goes to the array branch.
         */
        fun parse(json: String): PubHubConfiguration {
            return when {
                json.isEmpty() -> PubHubConfiguration(emptyList())
                json.startsWith("{") -> PubHubConfiguration(listOf(Gson().fromJson(json, Section::class.java)))
                else -> {
                    // The anonymous subclass keeps the List<Section> element type at runtime so
                    // Gson builds Section objects.
                    val typeToken = object : TypeToken<List<Section>>() {}.type
                    PubHubConfiguration(Gson().fromJson(json, typeToken))
                }
            }
        }
    }
}
