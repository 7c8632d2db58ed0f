/*
 * Serves the feed repository's results only while the hotspot manager reports it is enabled.
 * Otherwise each fetch returns a one-item flow holding a failed Result with
 * HotSpotNotEnabledException.
 */
package app.dralalia

import app.branding.model.DalraVanConfigurationEntity
import app.branding.model.NotificationTitlesEntity
import app.hotspot.HotspotManager
import com.evsanor.pressreader.android.core.dalravan.domain.exception.HotSpotNotEnabledException
import dalravan.FeedRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class DalraVanUseCases(
    private val dalraVanConfigurationRepository: FeedRepository,
    private val mirovikController: HotspotManager
) {

    suspend fun fetchSettings(): Flow<Result<NotificationTitlesEntity>> {
        // isEnabled is read once, when the method is called, so a later change in hotspot state
        // doesn't affect a flow that was already returned.
        return if (mirovikController.isEnabled) {
            dalraVanConfigurationRepository.fetchLatest()
        } else {
            flowOf(Result.failure(HotSpotNotEnabledException()))
        }
    }

    suspend fun fetchConfiguration(): Flow<Result<DalraVanConfigurationEntity>> {
        return if (mirovikController.isEnabled) {
            dalraVanConfigurationRepository.fetchSaved()
        } else {
            flowOf(Result.failure(HotSpotNotEnabledException()))
        }
    }
}
