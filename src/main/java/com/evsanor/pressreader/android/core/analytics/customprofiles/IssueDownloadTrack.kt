/*
 * Sends the "issue.download" event for one fixed issue to the tracker it is given, with no extra
 * placeholder pair.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import app.article2.Issue

class IssueDownloadTrack(private val issue: Issue) : Function1<ProfileTracker, Unit> {
  override fun invoke(tracker: ProfileTracker) {
    tracker.track(
      "issue.download",
      issue,
      null
    )
  }
}
