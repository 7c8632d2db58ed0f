package app.di4

interface AppServices {

    companion object {
        /**
         * Must be assigned before first read or lateinit throws.
         */
        lateinit var instance: AppServices
    }

    /** Where AppInitializer puts the component it built (app.di4.AppComponent). */
    object AppServicesHolder {
        @JvmStatic
        fun setInstance(services: AppServices) {
            instance = services
        }
    }
}
