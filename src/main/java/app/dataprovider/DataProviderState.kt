/*
 * Sealed state whose only variant, Loaded, carries the provider to display.
 */
package app.dataprovider

import feed.SimilarStoriesLoader

sealed interface DataProviderState {

    class Loaded(val dataProvider: SimilarStoriesLoader) : DataProviderState
}
