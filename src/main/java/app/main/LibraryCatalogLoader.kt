package app.main

import app.di.AppComponent3
import com.evsanor.pressreader.android.oem.Main
import gu.f_2
import library.ErrorHandler
import library.MyLibrary
import library.ResetFlagTask
import library.ServiceDownloadMapper
import lu.n_2
import zt.l_2
import java.util.concurrent.Callable

class LibraryCatalogLoader(private val activity: Main) : Callable<Unit> {
    override fun call() {
        with(activity.myLibraryCatalog.takeIf {
            // MyLibrary.syncing acts as a guard: when a sync is already running, this call returns
            // at once.
            !MyLibrary.syncing
        } ?: return) {
            // The flag is set before any work; every path must clear it, which here is the else
            // branch or the chain's completion.
            MyLibrary.syncing = true
            val db = AppComponent3.current().booksDb
            val books = db.getServices(true)
            if (books.isNotEmpty()) {
                val source = l_2.i(books)
                n_2(source, ServiceDownloadMapper(this))
                    .a(f_2(ResetFlagTask(), ErrorHandler(0)))
            } else MyLibrary.syncing = false
        }
    }
}
