package app.di2

/**
 * The component of the account screens (app.di2.AppComponent builds it), held process-wide:
 * AppInitializer sets it once the app's component is up; reading it before then gives null.
 */
interface AccountsComponent {
    object Holder {
        @JvmStatic
        var component: AccountsComponent? = null

        @JvmStatic
        fun setInstance(component: AppComponent.AppComponentImpl) {
            Holder.component = component
        }
    }

    companion object {
        val component: AccountsComponent?
            get() = Holder.component
    }
}
