package ads

/**
 * Where in the app an ad unit is shown; placement is the name the ad config (server XML or the
 * cached JSON) gives it.
 */
enum class AdPlacement(val placement: String) {
    HOME("home"),
    EXPLORE("explore"),
    DOWNLOADED("downloaded"),
    ARTICLE("article"),
    FIRST_ARTICLE("first_article"),
    PAGE_0("page_0"),
    PAGE_N1("page_n1"),
    ORDER("order");

    companion object {
        /** The placement named by value (case is ignored); an unknown name throws. */
        fun fromPlacement(value: String): AdPlacement =
            entries.firstOrNull { it.placement.equals(value, ignoreCase = true) }
                ?: throw IllegalArgumentException("Unknown ad placement: $value")
    }
}
