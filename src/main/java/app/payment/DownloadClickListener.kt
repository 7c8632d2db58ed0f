/*
 * Handles a click in one of two ways. One kind finishes a PaymentOptionsFragment; any other kind
 * clears the search history for a ClearHistoryItem.
 */
package app.payment

import android.view.View
import app.api.SearchApi
import app.di.AppContext
import app.db.NoOpRunnable
import app.gallery.ThrowableLogger
import app.search.ClearHistoryItem
import app.search.ClearHistoryTask
import app.search.ShowPopupRunnable
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DownloadClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as PaymentOptionsFragment).finish()
            else -> {
                val item = target as ClearHistoryItem
                val controller = item.controller
                // Disposes work left over from an earlier click before new subscriptions are added
                // to the same container.
                controller.disposables.clear()
                val clearHistory = Completable.fromAction(ClearHistoryTask(AppContext.current().dbAdapter))
                    .subscribeOn(Schedulers.io())
                // Runs on the io scheduler; success is ignored and errors go to ThrowableLogger.
                val clearObserver = clearHistory.subscribe(NoOpRunnable(), ThrowableLogger())
                val disposables = controller.disposables
                disposables.add(clearObserver)
                // Runs alongside the database clear without waiting for it, and the popup runnable
                // is called on the main thread.
                val removeHistory = io.reactivex.plugins.RxJavaPlugins.onAssembly(
                    SearchApi.removeSearchHistory(controller.maxItems).observeOn(AndroidSchedulers.mainThread())
                )
                val popupObserver = removeHistory.subscribe(ShowPopupRunnable(item))
                disposables.add(popupObserver)
            }
        }
    }
}
