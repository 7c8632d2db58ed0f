/*
 * Runs a CleanupMapper Completable for every item from pressManager on the RxJava IO scheduler and
 * blocks until all of them finish. Progress is shown by sending true and then false on
 * mirovikUpdatesFlow.
 */
package settings

import app.di.AppComponent3
import java.io.File
import app.files.CleanupMapper
import io.reactivex.Completable
import io.reactivex.Observable

suspend fun MoveNewspaperCoroutine(
    viewModel: SettingsViewModel,
    filesDir: File,
) {
    viewModel.mirovikUpdatesFlow.send(true)
    val mapper = CleanupMapper(filesDir)
    // blockingGet returns the first error instead of throwing it, so false is sent before that
    // error is logged.
    val error = Observable.fromIterable(AppComponent3.current().pressManager.getAllItems())
        .flatMapCompletable { mapper.apply(it) as Completable }
        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet()
    viewModel.mirovikUpdatesFlow.send(false)
    if (error != null) {
        timber.log.Timber.e(error)
    }
}
