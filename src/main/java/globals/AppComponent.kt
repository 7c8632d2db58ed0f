package globals

/**
 * The view models' component (DaggerViewModelComponent's, which AppInitializer sets as the
 * GlobalInstance) as the article and payment screens reach it.
 */
object AppComponent {

    @JvmStatic
    val component: DaggerViewModelComponent.ViewModelComponentImpl
        get() = GlobalInstanceHolder.GlobalInstance.getInstance() as DaggerViewModelComponent.ViewModelComponentImpl
}
