package di.providers2

import app.di.AppContext
import com.google.android.gms.internal.play_billing.v6_2
import provider.NewspaperProviderHolder

/**
 * Provider that wraps the app's current newspaper provider in a holder; the component is only
 * touched, never used for the result.
 */
class NewspaperProviderFactory(val component: v6_2) : tt.Provider {
    override fun get(): Any {
        return component.javaClass.let {
            NewspaperProviderHolder(AppContext.current().newspaperProvider)
        }
    }
}
