package ads

import android.content.Context
import app.settings3.AppConfig
import com.evsanor.pressreader.android.core.ServiceCache
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The ad units the app may show, grouped by placement. They come from the server's ad config
 * (GoogleAdsBannerLoader, which publishes them here and has AdConfigSaveAction cache them in the
 * file named logTag) and, until that has answered, from the cached file of the last run.
 */
class AdsRepository(
    val context: Context,
    val appConfiguration: AppConfig,
    val serviceManager: ServiceCache,
) {
    val logTag: String = AdsRepository::class.java.simpleName

    val adsSubject: BehaviorSubject<Map<AdPlacement, List<AdUnit>>> = BehaviorSubject.createDefault(emptyMap())

    private val serverAnswered = AtomicBoolean(false)

    init {
        // The cached config is read in the background. Units from the server that arrived first
        // win, and a missing or unreadable cache leaves the repository empty.
        adsSubject.skip(1).take(1).subscribe { serverAnswered.set(true) }
        Single.fromCallable(AdConfigLoader(0, this))
            .subscribeOn(Schedulers.io())
            .subscribe({ cached ->
                @Suppress("UNCHECKED_CAST")
                if (!serverAnswered.get()) {
                    adsSubject.onNext(cached as Map<AdPlacement, List<AdUnit>>)
                }
            }, {})
    }

    /** The first unit for this placement and position, or null when the config has none. */
    fun findAd(placement: AdPlacement, position: AdPosition): AdUnit? =
        adsSubject.value?.get(placement)?.firstOrNull { it.position == position }

    /** How many of the given slots have a unit. */
    fun countAds(vararg slots: Pair<AdPlacement, AdPosition>): Int =
        slots.count { (placement, position) -> findAd(placement, position) != null }
}
