/*
 * Drives MultipleRssHomeFragment from screen states, acting on a state only when tryClaim returns
 * it.
 */
package app.home2

import app.hub.ScreenState

class StateLambda(private val fragment: MultipleRssHomeFragment) : Function1<ScreenState?, Unit> {

    override fun invoke(screenState: ScreenState?) {
        // A null state, or null from tryClaim, ends the call without any action.
        val state = screenState?.tryClaim() ?: return

        with(fragment) {
            when (state) {
                is ScreenState.Initial -> openPublicationsDialog(true)
                is ScreenState.Done -> pagerAdapter.notifyDataSetChanged()
                is ScreenState.PermissionsRequired -> {
                    handlePermissions(state.permissions)
                }
            }
        }
    }
}
