package dalravan

import app.branding.model.DalraVanConfigurationEntity
import app.branding.model.NotificationTitlesEntity
import app.hotspot.HotspotManager
import garmelor.DalraVanConfigurationRemoteDataSource
import garmelor.GetDalraVanConfigurationCoroutine
import garmelor.GetNotificationTitlesCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Response

/**
 * The co-branding repository over the server: each collection asks for the latest notification
 * titles, or the co-branding configuration, once and emits it as a result; a failed request or an
 * empty reply is a failure. The hotspot manager is the one whose co-branding this is (the use
 * cases check that its feature is on before asking).
 */
class DefaultDalraVanRepository(
    private val remoteDataSource: DalraVanConfigurationRemoteDataSource,
    val hotspotManager: HotspotManager
) : FeedRepository {

    override suspend fun fetchLatest(): Flow<Result<NotificationTitlesEntity>> = flow {
        emit(runCatching { bodyOf(GetNotificationTitlesCoroutine(remoteDataSource)()).toModel() })
    }

    override suspend fun fetchSaved(): Flow<Result<DalraVanConfigurationEntity>> = flow {
        emit(runCatching { bodyOf(GetDalraVanConfigurationCoroutine(remoteDataSource)()).toModel() })
    }

    private fun <T> bodyOf(response: Response<T>): T {
        val body = response.body()
        if (!response.isSuccessful || body == null) {
            throw IllegalStateException("co-branding request failed: HTTP ${response.code()}")
        }
        return body
    }
}
