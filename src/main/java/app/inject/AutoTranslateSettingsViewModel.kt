/*
 * Holds the translation repository and analytics tracker that the settings fragment and its
 * listeners reach through viewModel.
 */
package app.inject

import app.mirovik.presenter.AutoTranslationRepository
import analytics3.CompositeAnalyticsTracker

import androidx.lifecycle.ViewModel

class AutoTranslateSettingsViewModel(
    val autoTranslationRepository: AutoTranslationRepository,
    val analyticsService: CompositeAnalyticsTracker
) : ViewModel()
