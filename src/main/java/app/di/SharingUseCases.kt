/*
 * Maps analytics providers to the share text source used for each. The no-arg form maps a single
 * key to a BookmarkSharingUseCase.
 */
package app.di

import app.torvilin.BookmarkSharingUseCase
import app.torvilin.ShareTextSource

class SharingUseCases(val sharingUseCases: Map<AnalyticsProvider, ShareTextSource>) {
        
        constructor() : this(mapOf(AnalyticsProvider.PressReader to BookmarkSharingUseCase()))
    }
