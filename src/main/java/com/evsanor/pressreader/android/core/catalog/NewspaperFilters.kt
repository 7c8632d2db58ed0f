/*
 * Builds preset NewspaperFilter objects for catalog screens, and orders lists of publications and
 * categories. The filter builders read localized titles and the saved sort order from
 * AppComponent3.current, so that component must be ready before any builder runs. The books filter
 * starts from the all-publications filter and then overrides its type, title and key. The sorting
 * helpers and moveMatchingToFront return new lists and leave their inputs as they are.
 */
package com.evsanor.pressreader.android.core.catalog

import app.catalog.Category
import app.catalog.SortComparator
import app.db.CatalogRepository
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service

fun createBooksFilter(sectionName: String? = null, category: NewspaperFilter.BooksFilter? = null): NewspaperFilter {
    return createAllFilter().apply {
        type = Newspaper.NewspaperType.Book
        title = sectionName ?: AppComponent3.current.appContext.getString(R.string.books)
        // With no category, the safe call yields null and its toString gives the key "books.null".
        filterKey = "books.${category?.type.toString()}"
        booksFilter = category
    }
}

fun createCategoryFilter(category: Category, sortType: NewspaperFilter.SortOrder): NewspaperFilter {
    return NewspaperFilter(NewspaperFilter.FilterMode.All, category.displayName, sortType).apply {
        this.category = category
        // The key comes from the slug, so slug "news" gives "category.news".
        filterKey = "category.${category.slug}"
    }
}

/**
 * Base catalog filter: it hides supplements while counting them, groups rows, and uses the user's
 * saved sort.
 */
fun createAllFilter() = NewspaperFilter(
    NewspaperFilter.FilterMode.All,
    AppComponent3.current.appContext.getString(R.string.all),
    AppComponent3.current.userSettings.localStoreSort
).apply {
    path = "all"
    skipSupplements = true
    skipSupplementsSelection = true
    addSupplementCount = true
    columns = CatalogRepository.LOCALSTORE_COLUMNS
    groupData = true
}

/**
 * Same setup as the all filter, but in favorites mode, without supplement counts, and limited to
 * the given services.
 */
fun createFavoritesFilter(services: List<Service>) = NewspaperFilter(
    NewspaperFilter.FilterMode.Favorites,
    AppComponent3.current.appContext.getString(R.string.my_publications),
    AppComponent3.current.userSettings.localStoreSort
).apply {
    path = "favorites"
    skipSupplements = true
    skipSupplementsSelection = true
    columns = CatalogRepository.LOCALSTORE_COLUMNS
    groupData = true
    this.services = services
}

/**
 * Unlike createFavoritesFilter, this sets no path, columns or supplement flags, so the constructor
 * defaults apply.
 */
fun createMyPublicationsFilter(sortType: NewspaperFilter.SortOrder) =
    NewspaperFilter(
        NewspaperFilter.FilterMode.Favorites,
        AppComponent3.current.appContext.getString(R.string.my_publications),
        sortType
    )

fun createTopMagazinesFilter(sortType: NewspaperFilter.SortOrder) =
    NewspaperFilter(
        NewspaperFilter.FilterMode.All,
        AppComponent3.current.appContext.getString(R.string.top_magazines),
        sortType,
        type = Newspaper.NewspaperType.Magazine
    )

fun createTopNewspapersFilter(sortType: NewspaperFilter.SortOrder) =
    NewspaperFilter(
        NewspaperFilter.FilterMode.All,
        AppComponent3.current.appContext.getString(R.string.top_newspapers),
        sortType,
        type = Newspaper.NewspaperType.Newspaper
    )

// Moves up to six publications whose search title starts with the criteria to the front of the list
fun moveMatchingToFront(criteria: String, publications: List<Newspaper>) = publications.toMutableList().apply {
    val maxElements = 6
    // Matching is a case-insensitive prefix test, and a null searchTitle counts as empty. An empty
    // criteria therefore matches the first six items and leaves the order unchanged.
    val matching = publications.asSequence()
        .filter { (it.searchTitle ?: "").startsWith(criteria, true) }
        .take(maxElements)
        .toMutableList()
    if (matching.isNotEmpty()) {
        // Removing and reinserting keeps the matches in their original order: [A, B, C] with only
        // C matching becomes [C, A, B].
        removeAll(matching)
        addAll(0, matching)
    }
}

fun sortCategories(categories: List<Category>, sortType: NewspaperFilter.SortOrder): List<Category> {
    return when (sortType) {
        // Order sorts by SortComparator and breaks ties by display name; every other sort order
        // uses display name alone.
        NewspaperFilter.SortOrder.Order -> categories.sortedWith(
            SortComparator().then(
                Comparator<Category> { l, r ->
                    compareValues(l.displayName, r.displayName)
                }
            )
        )
        else -> categories.sortedWith(
            Comparator<Category> { l, r ->
                compareValues(l.displayName, r.displayName)
            }
        )
    }
}

fun sortPublications(
    publications: List<Newspaper>,
    sortType: NewspaperFilter.SortOrder = NewspaperFilter.SortOrder.Rate,
    hotSpotOrder: List<String>? = emptyList()
): List<Newspaper> {
    return when (sortType) {
        NewspaperFilter.SortOrder.Title -> publications.sortedWith(
            Comparator { l, r ->
                compareValues(l.title, r.title)
            }
        )
        // Higher rate comes first, and a null rate sorts last. On equal rates, fewer ratings come
        // first: two rate-4 items with counts 10 and 3 end up 3 then 10.
        NewspaperFilter.SortOrder.Rate -> {
            // rate to reverse order
            val rateComparator = Comparator<Newspaper> { l, r ->
                compareValues(r.rate, l.rate)
            }
            publications.sortedWith(
                Comparator { l, r ->
                    // compare by rate and count if rate is same
                    val rateCompare = rateComparator.compare(l, r)
                    if (rateCompare == 0) {
                        compareValues(l.ratingsCount, r.ratingsCount)
                    } else {
                        rateCompare
                    }
                }
            )
        }
        // Ascending order, where compareValues puts null featuredOrder or order values first.
        NewspaperFilter.SortOrder.FeaturedOrder -> publications.sortedWith(
            Comparator { l, r -> compareValues(l.featuredOrder, r.featuredOrder) }
        )
        NewspaperFilter.SortOrder.Order -> publications.sortedWith(
            Comparator { l, r -> compareValues(l.order, r.order) }
        )
        // Arguments are swapped, so the newest date comes first and null dates go last.
        NewspaperFilter.SortOrder.Date -> publications.sortedWith(
            Comparator { l, r -> compareValues(r.date, l.date) }
        )
        // A hotSpot missing from the list, or a null list, gives -1, so those items come before
        // listed ones. With the order ["b", "a"], the result is unlisted items, then b, then a,
        // and stable sorting keeps ties in input order.
        NewspaperFilter.SortOrder.FeaturedByHotSpotOrder -> publications.sortedWith(
            Comparator { l, r ->
                val lhsIndex = hotSpotOrder?.indexOf(l.hotSpot) ?: -1
                val rhsIndex = hotSpotOrder?.indexOf(r.hotSpot) ?: -1
                lhsIndex.compareTo(rhsIndex)
            }
        )
    }
}
