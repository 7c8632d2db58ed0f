/*
 * Wraps AppContext.current().newspaperProvider in a new NewspaperProviderHolder on every get()
 * call, so each caller gets its own holder.
 */
package di.providers2

import app.di.AppContext
import dagger.internal.Factory
import provider.NewspaperProviderHolder

class NewspaperProviderFactory(val component: Any) : Factory<NewspaperProviderHolder> {
    override fun get(): NewspaperProviderHolder {
        return component.javaClass.let {
            NewspaperProviderHolder(AppContext.current().newspaperProvider)
        }
    }
}
