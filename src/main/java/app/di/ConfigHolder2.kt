/*
 * Keeps a process-wide ConfigHolder2 in a companion field, which setInstance fills from a
 * ServiceComponentImpl and which is null before that.
 */
package app.di

import app.di.ServiceModule.ServiceComponentImpl

interface ConfigHolder2 {

    class Instance {
        companion object {
            var instance: ConfigHolder2? = null
            fun setInstance(component: ServiceComponentImpl) {
                instance = component
            }
        }
    }
}
