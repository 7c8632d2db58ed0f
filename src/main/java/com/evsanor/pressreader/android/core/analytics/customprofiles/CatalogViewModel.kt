package com.evsanor.pressreader.android.core.analytics.customprofiles

import android.content.Context
import app.article2.Issue
import io.reactivex.Observable

/**
 * Makes the profile trackers of the analytics profiles a publisher set up: one [ProfileTracker]
 * for each profile an article names. A title's own profiles come from no request of this app, so
 * an issue without articles has none.
 */
class CatalogViewModel(val context: Context) {

    fun getProfileTracker(profiles: List<*>): Observable<ProfileTracker> =
        Observable.fromIterable(profiles.filterIsInstance<ProfileData>()).map { ProfileTracker(it) }

    fun getProfileTrackerForCid(issue: Issue): Observable<ProfileTracker> = Observable.empty()
}
