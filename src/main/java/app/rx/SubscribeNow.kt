package app.rx

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import timber.log.Timber

/** Starts the work at once, for its effect alone; an error is logged. */
fun subscribeNow(source: Completable): Disposable = source.subscribe({ }, { Timber.e(it) })

/** Starts the work at once, for its effect alone (the value is dropped); an error is logged. */
fun <T> subscribeNow(source: Single<T>): Disposable = source.subscribe({ }, { Timber.e(it) })
