/*
 * Settings screen state: flags read once from AppSettings and storage at construction, the library
 * tab titles, and two conflated channels exposed as flows. toggleHotspot runs updateHotspot on the
 * IO dispatcher, which reports progress through mirovikUpdatesFlow and the toggle result through
 * serviceUpdatesFlow. updateService uses the same progress channel. Values read at construction
 * are never refreshed by this class.
 */
package settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics3.CompositeAnalyticsTracker
import app.core.StorageUtils
import app.settings.AppSettings
import app.settings.FeatureToggles
import app.settings.SyncApi
import com.evsanor.nationalpost.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.receiveAsFlow

class SettingsViewModel(
    val settingsRepository : AppSettings,
    val analyticsService : CompositeAnalyticsTracker,
    val mirovikRepository : FeatureToggles,
    val debugRepository: SyncApi
) : ViewModel() {
    /**
     * CONFLATED keeps only the latest value, so a slow collector of a quick true-then-false pair
     * may see only false. With receiveAsFlow, each value reaches just one collector.
     */
    val mirovikUpdatesFlow = Channel<Boolean>(Channel.CONFLATED)
    val mirovikUpdates = mirovikUpdatesFlow.receiveAsFlow()
    val serviceUpdatesFlow = Channel<Boolean>(Channel.CONFLATED)
    val serviceUpdates = serviceUpdatesFlow.receiveAsFlow()
    // The version row's recent tap times (DebugTapLambda).
    val timesTapped = ArrayList<Long>()

    /**
     * With the newsfeed enabled, for_you is the second of four tabs; otherwise there are three.
     */
    val libraryTabs : List<Int> = if (settingsRepository.isNewsfeedEnabled()) {
        listOf(R.string.navigation_my_library, R.string.for_you, R.string.local_store_title, R.string.my_publications)
    } else {
        listOf(R.string.navigation_my_library, R.string.local_store_title,R.string.my_publications)
    }
    val showCoverImages = settingsRepository.isCacheValid()
    val autoDownload = settingsRepository.isAutoDownloadAvailable()
    /**
     * Fixed list of five retention choices.
     */
    val retentionDays = listOf(3, 7, 14, 30, 60)
    val hotspotEnabled = settingsRepository.isHotspotSectionEnabled()
    val serviceEnabled = settingsRepository.isNightMode()
    val notificationsEnabled = settingsRepository.hasNetwork()
    val premiumUser = settingsRepository.isFirstRun()
    val defaultFlag = StorageUtils.externalWritable

    // Which rows of the general section show; read once, like the flags above.
    val startPageHidden = !settingsRepository.isStartScreenEnabled()
    val tipsVisible = settingsRepository.isTipsEnabled()
    val removeIssuesVisible = settingsRepository.isAutoCleanupEnabled()
    val storagePathVisible = settingsRepository.isStoragePathEnabled()
    val accountEnabled = settingsRepository.isOnline()
    val deliveryVisible = settingsRepository.isDeliveryAvailable()
    // Without writable external storage there is no other place to choose.
    val internalStorageHidden = !defaultFlag
    /**
     * Returns at once; the launched work is cancelled with viewModelScope when the ViewModel is
     * cleared.
     */
    fun toggleHotspot(enabled: Boolean) {
        viewModelScope.launch(Dispatchers.IO) { updateHotspot(this@SettingsViewModel, enabled) }
    }

    /**
     * Passes the event name straight to onSectionSelected.
     */
    fun trackEvent(event : String) {
        analyticsService.onSectionSelected(event)
    }

}
