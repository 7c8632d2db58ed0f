package app.feed

import android.view.View
import app.events3.EventSubjects

/**
 * Attached only after the controller reports that following is enabled.
 */
internal class FollowClickListener(
    private val controller: EventSubjects,
    private val sectionHeaderFragment: SectionHeaderFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Only requires the interest id to be present; no request is sent from here.
        val interestId: Int = sectionHeaderFragment.interestState.interestId
    }
}
