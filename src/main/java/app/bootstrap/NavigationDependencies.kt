/*
 * Bundles the Android context, the NavigationRouter and AppSettings into one holder with read-only
 * fields.
 */
package app.bootstrap

import android.content.Context
import app.context.NavigationRouter
import app.settings.AppSettings

class NavigationDependencies(
    val context: Context,
    val navigationController: NavigationRouter,
    val settingsRepository: AppSettings
)
