/*
 * Retrofit service with three suspend GET calls, each taking its full address per call through
 * @Url. The two paged calls add offset, limit and accessToken as query parameters, while
 * fetchFeaturedDetails sends no query. Each returns the raw Response, so callers can check the
 * status before reading the body.
 */
package app.featured.api

import app.featured.dto.FeaturedHotSpotPublicationsDto
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedContent
import com.evsanor.pressreader.android.v3.featured.data.model.RecommendedPublications
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface FeaturedContentServices {

    @GET
    suspend fun fetchFeaturedPage(
        @Url url: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("accessToken") accessToken: String
    ): Response<RecommendedPublications>

    @GET
    suspend fun fetchFeaturedCollections(
        @Url url: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("accessToken") accessToken: String
    ): Response<FeaturedHotSpotPublicationsDto>


    @GET
    suspend fun fetchFeaturedDetails(
        @Url url: String,
    ): Response<FeaturedContent.DocumentContent>
}
