/*
 * Fetches featured details for one document id from catalog/v1/documents.
 */
package featured.data.remote

suspend fun FeaturedContentRemoteDataSource.fetchDocument(
    documentId: Int
) = featuredContentServices.fetchFeaturedDetails(
    buildUrl("catalog/v1/documents/$documentId")
)
