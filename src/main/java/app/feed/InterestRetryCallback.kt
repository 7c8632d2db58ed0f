package app.feed

import app.events3.EventSubjects
import app.menu.StorageItem

class InterestRetryCallback(
    private val controller: EventSubjects,
    private val fragment: SectionHeaderFragment
) : StorageItem.ActionDialogListener {
    /**
     * Any selected index follows the section's interest, as the header's follow button does.
     */
    override fun onActionSelected(index: Int) {
        FollowClickListener(controller, fragment).onClick(fragment.requireView())
    }
}
