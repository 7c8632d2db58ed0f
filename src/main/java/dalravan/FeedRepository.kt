package dalravan

import app.branding.model.DalraVanConfigurationEntity
import app.branding.model.NotificationTitlesEntity
import kotlinx.coroutines.flow.Flow

/**
 * Suspend-style repository: the latest notification titles and the saved co-branding
 * configuration, each a flow of results.
 */
interface FeedRepository {

    suspend fun fetchLatest(): Flow<Result<NotificationTitlesEntity>>

    suspend fun fetchSaved(): Flow<Result<DalraVanConfigurationEntity>>
}
