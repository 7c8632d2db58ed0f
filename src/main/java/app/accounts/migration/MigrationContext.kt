package app.accounts.migration

import app.di.AppComponent3 as AppComponent
import com.evsanor.pressreader.android.core.Service

/**
 * Holder for the migration target, source and the registered migrations
 */
internal class MigrationContext {

    lateinit var to: Service

    /**
     * The migration list is read once, when the context is built.
     */
    val migrations: List<ServiceCallFactory> = AppComponent.current().accountSettingsMigrations

    var from: String? = null
}
