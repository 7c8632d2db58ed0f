package cardbuilder

/**
 * The kind of page a web content banner (and its ad placement) is loaded for: the first page of
 * an issue, a later page, the home and explore hubs, the library and the order screen.
 */
enum class FilterPredicate {
    NONE,
    PAGE_0,
    PAGE_N1,
    HOME,
    EXPLORE,
    LIBRARY,
    ORDER,
    ;

    /** The page type's name in the web content's cache files and URLs (page_0, home ...). */
    val value: String get() = name.lowercase()
}
