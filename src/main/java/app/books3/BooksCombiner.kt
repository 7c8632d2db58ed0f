package app.books3

/**
 *  Joins the series, author and genre book lists into a single list
 */
object BooksCombiner : (Any?, Any?, Any?) -> Any {
    override fun invoke(fromSeries: Any?, fromAuthors: Any?, byGenres: Any?): Any {
        // Authors come first, then series, and genres are prepended ahead of both.
        val seriesAndAuthors = (
            fromAuthors as List<*>) + (
            fromSeries as List<*>
        )
        return (byGenres as List<*>) + seriesAndAuthors
    }
}
