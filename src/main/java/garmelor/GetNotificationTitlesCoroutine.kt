package garmelor

import app.dalravan.NotificationTitlesDto
import app.download2.ResourceItem
import retrofit2.Response

class GetNotificationTitlesCoroutine(private val dataSource: DalraVanConfigurationRemoteDataSource) {

    suspend operator fun invoke(): Response<NotificationTitlesDto> {
        // At the online view's address of the service whose online token goes with the request
        // (ONLINE_VIEW.url is the version of the online view's files, not an address).
        return dataSource.dalraVanConfigurationServices.fetchArticle(
            "${ResourceItem.ONLINE_VIEW.getServiceName(dataSource.onlineServicesAccessTokenProvider.serviceManager.getFallbackService())}SponsorshipManager/GetNotificationTitles",
            dataSource.onlineServicesAccessTokenProvider.getOnlineToken()
        )
    }

}
