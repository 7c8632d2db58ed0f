/*
 * Completable source that clears the resource cache and the item cache, resets the repository to
 * null, and, if the service's manager reports syncing, waits ten seconds before completing.
 */
package app.publications.hub

import com.evsanor.pressreader.android.core.Service
import sync.ServiceManagers

class ClearCacheAction(private val viewModel: PublicationsHubViewModel, private val service:Service) : io.reactivex.CompletableOnSubscribe {
	override fun subscribe(emitter: io.reactivex.CompletableEmitter) {
		viewModel.resourcesManager.cache.clear()
		viewModel.itemsCache.clear()
		viewModel.setMirovikRepository(null)
		if (ServiceManagers.getManager(this.service, true).isSyncing) {
			// The sleep blocks whichever thread subscribes; an interruption is only logged, and
			// onComplete still follows.
			try {
				Thread.sleep(10000)
			} catch (e:Exception) {
				timber.log.Timber.e(e)
			}
		}
		emitter.onComplete()
	}

}
