package garmelor

import app.download2.ResourceItem

class GetNotificationTitlesCoroutine(private val dataSource: DalraVanConfigurationRemoteDataSource) {

    suspend operator fun invoke(): NotificationTitlesInfo {
        // When ONLINE_VIEW has no url, the path is sent relative with no host prefix; the online
        // token goes with the request.
        return dataSource.dalraVanConfigurationServices.fetchArticle(
            "${ResourceItem.ONLINE_VIEW.url ?: ""}SponsorshipManager/GetNotificationTitles",
            dataSource.onlineServicesAccessTokenProvider.getOnlineToken2()
        )
    }

}
