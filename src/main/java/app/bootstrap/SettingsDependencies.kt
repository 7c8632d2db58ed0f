/*
 * Bundles an Android context with AppSettings as two read-only fields.
 */
package app.bootstrap

import android.content.Context
import app.settings.AppSettings

class SettingsDependencies(
    val context: Context,
    val settingsRepository: AppSettings
)
