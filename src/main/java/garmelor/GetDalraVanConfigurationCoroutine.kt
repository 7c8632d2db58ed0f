package garmelor

import app.dalravan.DalraVanConfigurationDto
import app.download2.ResourceItem
import retrofit2.Response

class GetDalraVanConfigurationCoroutine(private val dataSource: DalraVanConfigurationRemoteDataSource) {

    suspend operator fun invoke(): Response<DalraVanConfigurationDto> {
        // At the online view's address of the service whose online token goes with the request
        // (ONLINE_VIEW.url is the version of the online view's files, not an address).
        return dataSource.dalraVanConfigurationServices.fetchArticleDetails(
            "${ResourceItem.ONLINE_VIEW.getServiceName(dataSource.onlineServicesAccessTokenProvider.serviceManager.getFallbackService())}SponsorshipManager/GetDalravan",
            dataSource.onlineServicesAccessTokenProvider.getOnlineToken()
        )
    }

}
