/*
 * Carries one catalog search outcome: the filter that was applied, the matched newspapers wrapped
 * in a Resource, and the country, category and language lists for narrowing it.
 */
package com.evsanor.pressreader.android.publications.model

import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.core.Resource
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * Regions and custom categories default to null when a search has none.
 */
data class PublicationsSearchResult(
        val filter: NewspaperFilter,
        val newspapers: Resource<List<Newspaper>>,
        val countries: List<Country>,
        val categories: List<Category>,
        val languages: List<Language>,
        val regions : RegionsInfo? = null,
        val customCategories: List<Category>? = null)
