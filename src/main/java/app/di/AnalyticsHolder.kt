/*
 * Keeps a process-wide AnalyticsHolder in a companion field, which setInstance fills from a
 * ProviderComponentImpl and which is null before that.
 */
package app.di

import app.di.ProviderComponent.ProviderComponentImpl

interface AnalyticsHolder {

    class Instance {
        companion object {
            var instance: AnalyticsHolder? = null

            fun setInstance(component: ProviderComponentImpl) {
                instance = component
            }
        }
    }
}
