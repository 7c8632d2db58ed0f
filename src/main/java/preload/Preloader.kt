package preload

import app.di.AppComponent3
import io.reactivex.schedulers.Schedulers

/**
 * Started last by App.onCreate: reads the user's library on a background thread, so MyLibrary
 * loads it from the database (and queues its refresh) before the first screen asks for it.
 */
object Preloader {

    @JvmStatic
    fun start() {
        Schedulers.io().scheduleDirect {
            AppComponent3.current().pressManager.getItems()
        }
    }
}
