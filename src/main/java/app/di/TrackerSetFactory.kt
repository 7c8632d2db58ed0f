/*
 * Wraps the single AnalyticsEventTracker from a FeedProvider in a new mutable HashSet, returning a
 * one-element collection on each get.
 */
package app.di

import dagger.internal.Factory
import dagger.internal.Provider
import analytics3.AnalyticsEventTracker
import analytics3.FeedProvider

class TrackerSetFactory(val module: ContextModule, trackerProvider: FeedProvider) :
    Factory<Collection<Any>> {
    val trackerProvider: Provider<AnalyticsEventTracker> = trackerProvider

    override fun get(): Collection<Any> {
        val eventTracker = trackerProvider.get()
        return HashSet(setOf(eventTracker))
    }
}
