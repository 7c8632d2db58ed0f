/*
 * Creates a new MediaBrowserController on every get() call. It pairs the Context from
 * contextProvider with a ComponentName that targets RadioService in that context's package.
 */
package di.providers2

import dagger.internal.Factory
import dagger.internal.Provider
import android.content.ComponentName
import android.content.Context
import app.di.EmptyHolder
import app.sections.MediaBrowserController
import com.evsanor.pressreader.android.radio.v2.service.RadioService

class RadioServiceFactory(val module: EmptyHolder, val contextProvider: Provider<Context>) : Factory<MediaBrowserController> {
    override fun get(): MediaBrowserController {
        // One Context instance serves both the controller and the component name.
        contextProvider.get().let { context ->
            return module.javaClass.let {
                MediaBrowserController(context, ComponentName(context, RadioService::class.java))
            }
        }
    }
}
