/*
 * Starts a library sync unless one is running: it raises the shared MyLibrary.syncing flag, gets
 * the reachable services from the books database and maps each into a completable through
 * ServiceDownloadMapper, with ResetFlagTask on completion and ErrorHandler on error.
 */
package app.main

import app.di.AppComponent3
import com.evsanor.pressreader.android.oem.Main
import library.ErrorHandler
import library.MyLibrary
import library.ResetFlagTask
import library.ServiceDownloadMapper
import com.evsanor.pressreader.android.core.Service
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.Callable

class LibraryCatalogLoader(private val activity: Main) : Callable<Unit> {
    override fun call() {
        with(activity.myLibraryCatalog.takeIf {
            !MyLibrary.syncing
        } ?: return) {
            MyLibrary.syncing = true
            val db = AppComponent3.current().booksDb
            val books = db.getReachableServices(true)
            if (books.isNotEmpty()) {
                val source = Observable.fromIterable(books)
                @Suppress("UNCHECKED_CAST")
                source.flatMapCompletable(ServiceDownloadMapper(this) as Function<Service, CompletableSource>)
                    .subscribe(ResetFlagTask(), ErrorHandler(0))
            } else MyLibrary.syncing = false
        }
    }
}
