package component

/** Holds the settings screens' component that AppInitializer made (AppComponentRoot). */
object ComponentProvider {

    lateinit var component: AppComponentRoot.Component

    object Holder {
        @JvmStatic
        fun setInstance(component: AppComponentRoot.Component) {
            ComponentProvider.component = component
        }
    }
}
