package garmelor

import app.dalravan.NotificationTitlesDto
import app.download2.ResourceItem
import retrofit2.Response

class GetNotificationTitlesCoroutine(private val dataSource: DalraVanConfigurationRemoteDataSource) {

    suspend operator fun invoke(): Response<NotificationTitlesDto> {
        // When ONLINE_VIEW has no url, the path is sent relative with no host prefix; the online
        // token goes with the request.
        return dataSource.dalraVanConfigurationServices.fetchArticle(
            "${ResourceItem.ONLINE_VIEW.url ?: ""}SponsorshipManager/GetNotificationTitles",
            dataSource.onlineServicesAccessTokenProvider.getOnlineToken()
        )
    }

}
