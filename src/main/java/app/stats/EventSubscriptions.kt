package app.stats

import io.reactivex.disposables.CompositeDisposable

/**
 * The app's process-wide event subscriptions (AppContext adds the profile and service-flag
 * handlers to it); they live as long as the process.
 */
object EventSubscriptions {
    @JvmField
    val subscriptions = CompositeDisposable()
}
