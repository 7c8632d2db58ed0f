package app.rx

import io.reactivex.Single
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * Runs the single for its work alone (nothing waits on its value) for as long as the process
 * lives; an error is logged.
 */
fun <T> Single<T>.untilDestroy(): Disposable = subscribe({ }, { Timber.e(it) })
