/*
 * Holds the app settings repository for the settings screens.
 */
package app.settings2

import androidx.lifecycle.ViewModel
import app.settings.AppSettings

class SettingsViewModel(val settingsRepository: AppSettings) : ViewModel()
