package garmelor

import app.dalravan.DalraVanConfigurationDto
import app.download2.ResourceItem
import retrofit2.Response

class GetDalraVanConfigurationCoroutine(private val dataSource: DalraVanConfigurationRemoteDataSource) {

    suspend operator fun invoke(): Response<DalraVanConfigurationDto> {
        // When ONLINE_VIEW has no url, the path is sent relative with no host prefix; the online
        // token goes with the request.
        return dataSource.dalraVanConfigurationServices.fetchArticleDetails(
            "${ResourceItem.ONLINE_VIEW.url ?: ""}SponsorshipManager/GetDalravan",
            dataSource.onlineServicesAccessTokenProvider.getOnlineToken()
        )
    }

}
