package app.di

import analytics3.AnalyticsEventTracker
import analytics3.FeedProvider
import app.collections.CollectionFactory
import app.factory.InstanceFactory
import app.provider.ValueProvider

class TrackerSetFactory(val module: ContextModule, trackerProvider: FeedProvider) :
    InstanceFactory {
    val trackerProvider: ValueProvider<AnalyticsEventTracker> = trackerProvider

    /**
     * Returns a new HashSet holding the single tracker on every call.
     */
    override fun get(): Any {
        val eventTracker = trackerProvider.get()
        return HashSet(CollectionFactory.of(eventTracker))
    }
}
