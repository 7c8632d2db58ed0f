/*
 * Requests hotspot collections with 0 and NETWORK_PAGE_SIZE (100) as paging arguments, sending the
 * online token.
 */
package featured.data.remote

suspend fun FeaturedContentRemoteDataSource.fetchHotspot() = featuredContentServices.fetchFeaturedCollections(
    buildUrl("catalog/v1/featured/hotspot"),
    0,
    NETWORK_PAGE_SIZE,
    accessToken = accessTokenProvider.getOnlineToken()
)
