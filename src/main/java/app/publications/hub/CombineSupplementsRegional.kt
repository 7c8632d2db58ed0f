package app.publications.hub

import com.evsanor.pressreader.android.core.catalog.Newspaper

/**
 * Pairs the two lists in the same order, supplements first.
 */
object CombineSupplementsRegional : (List<Newspaper>, List<Newspaper>) -> Pair<List<Newspaper>, List<Newspaper>> {
    override fun invoke(supplements: List<Newspaper>, regional: List<Newspaper>): Pair<List<Newspaper>, List<Newspaper>> = supplements to regional
}
