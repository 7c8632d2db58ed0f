package com.evsanor.pressreader.android.core.analytics.customprofiles

import android.content.Context
import dagger.internal.Factory
import dagger.internal.Provider

/** Makes the app's ArticleTracker (the custom profiles' article and page events) from its context. */
class ArticleTrackerFactory(val contextProvider: Provider<Context>) : Factory<ArticleTracker> {

    override fun get(): ArticleTracker = ArticleTracker(contextProvider.get())
}
