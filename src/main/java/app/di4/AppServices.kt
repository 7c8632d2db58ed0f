package app.di4

interface AppServices {

    companion object {
        /**
         * Must be assigned before first read or lateinit throws.
         */
        lateinit var instance: AppServices
    }
}
