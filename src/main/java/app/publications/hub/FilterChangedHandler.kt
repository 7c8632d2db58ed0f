/*
 * When the collection filter mode changes, recomputes the hotspot flag, drops both cached results,
 * empties the books repository and rebuilds the sections.
 */
package app.publications.hub

internal class FilterChangedHandler(private val owner: PublicationsHubViewModel) : Function1<Int?, Unit> {
    override fun invoke(collectionFilterMode: Int?) {
        // Hotspot applies only when the config enables it and the mode is anything other than 1;
        // null counts as not 1.
        owner.hasHotspot = owner.appConfig.config.hotspotEnabled && (collectionFilterMode == null ||
                collectionFilterMode != 1)
        owner.dalraVanResult = null
        owner.hotspotResult = null
        owner.booksRepository.clear()
        owner.buildSections()
    }
}
