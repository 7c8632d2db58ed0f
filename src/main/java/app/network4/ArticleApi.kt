/*
 * Declares Retrofit suspend GET calls that take a full request URL and an optional accessToken
 * query parameter. Retrofit leaves out a null accessToken, and returning the raw Response lets
 * callers check the status before reading the body.
 */
package app.network4

import app.dalravan.DalraVanConfigurationDto
import app.dalravan.NotificationTitlesDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface ArticleApi {

        @GET
        suspend fun fetchArticle(
            @Url url: String,
            @Query("accessToken") accessToken: String?
        ): Response<NotificationTitlesDto>


    @GET
    suspend fun fetchArticleDetails(
        @Url url: String,
        @Query("accessToken") accessToken: String?
    ): Response<DalraVanConfigurationDto>


}
