/*
 * Requests the featured page with 0 and NETWORK_PAGE_SIZE (100) as paging arguments, sending the
 * online token.
 */
package featured.data.remote

suspend fun FeaturedContentRemoteDataSource.fetchRecommended() = featuredContentServices.fetchFeaturedPage(
    buildUrl("catalog/v1/featured"),
    0,
    NETWORK_PAGE_SIZE,
    accessToken = accessTokenProvider.getOnlineToken()
)
