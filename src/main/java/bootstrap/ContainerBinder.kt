package bootstrap

import app.di.AppComponent3
import app.di.AppContext

/**
 * Makes the app's container, once its component has filled it, the one the app's code reaches
 * through AppContext.current() and AppComponent3.current().
 */
object ContainerBinder {

    @JvmStatic
    fun bind(container: AppContext) {
        AppContext.instance = container
        AppComponent3.current = container
    }
}
