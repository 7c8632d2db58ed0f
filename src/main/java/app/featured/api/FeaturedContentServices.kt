package app.featured.api

import app.featured.dto.FeaturedHotSpotPublicationsDto
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedContent
import com.evsanor.pressreader.android.v3.featured.data.model.RecommendedPublications
import k00.g0_2
import m00.f_2
import m00.t_2
import m00.y_2

/**
 * Every call takes its target url as a parameter; the list calls also page by offset and limit
 * with an access token.
 */
interface FeaturedContentServices {

    @f_2
    suspend fun fetchFeaturedPage(
        @y_2 url: String,
        @t_2("offset") offset: Int,
        @t_2("limit") limit: Int,
        @t_2("accessToken") accessToken: String
    ): g0_2<RecommendedPublications>

    @f_2
    suspend fun fetchFeaturedCollections(
        @y_2 url: String,
        @t_2("offset") offset: Int,
        @t_2("limit") limit: Int,
        @t_2("accessToken") accessToken: String
    ): g0_2<FeaturedHotSpotPublicationsDto>


    /**
     * Details take only the url, with no paging or token.
     */
    @f_2
    suspend fun fetchFeaturedDetails(
        @y_2 url: String,
    ): g0_2<FeaturedContent.DocumentContent>
}
