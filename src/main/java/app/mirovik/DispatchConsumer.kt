/*
 * Handles one emitted value in one of two ways, chosen by type, and casts target and argument to
 * match. Type 0 treats the value as notification titles. When the title, body and remaining time
 * are all present, it shows a welcome dialog from the router's fragment factory in the router
 * fragment's child manager. Any other type treats the value as vote counts for a comment. It
 * resets the view's vote state, copies the counts into the comment and refreshes the view.
 */
package app.mirovik

import androidx.fragment.app.DialogFragment
import app.comments2.CommentThreadAdapter
import app.dalravan.NotificationTitlesDto
import app.context.NavigationRouter
import io.reactivex.functions.Consumer as Consumer2
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView

class DispatchConsumer(val type: Int, val target: Any?, val argument: Any?) : Consumer2<Any?> {
    override fun accept(it: Any?) {
        when (type) {
            0 -> {
                val mirovikPopupPresenter = target as MirovikPopupPresenter
                val navigationRouter = argument as NavigationRouter
                val notificationTitlesDto = it as NotificationTitlesDto
                var welcomeMessageTitle = notificationTitlesDto.welcomeMessageTitle
                var welcomeMessageBody = notificationTitlesDto.welcomeMessageBody
                var complimentaryAccessRemainingTime =
                    notificationTitlesDto.complimentaryAccessRemainingTime
                // If any of the three values is null, nothing is shown.
                if ((welcomeMessageTitle != null
                            && welcomeMessageBody != null)
                    && complimentaryAccessRemainingTime != null
                ) {
                    val routerFragment =
                        NavigationRouter.RouterLookup.getRouterFragment(
                            mirovikPopupPresenter.context
                        )
                    // The dialog is created before the router check, so it is still built when no
                    // router fragment is found, and then it is never shown.
                    val hotspotPopupFragment: DialogFragment =
                        navigationRouter.fragmentFactory.createWelcomeDialog(
                            welcomeMessageTitle, welcomeMessageBody,
                            complimentaryAccessRemainingTime
                        )

                    if (routerFragment != null) {
                        val childFragmentManager =
                            routerFragment.childFragmentManager ?: return
                        hotspotPopupFragment.show(childFragmentManager, null)
                    }
                }
            }
            else -> {
                val view = target as BaseCommentsThreadView
                val voteRequest = argument as CommentThreadAdapter.VoteRequest
                // The entries map in order: [5, 2, 1] sets likeItVotes to 5, hateItVotes to 2 and
                // currentVote to 1; an array with fewer than three entries throws.
                val res = it as IntArray
                view.resetVoteState()
                voteRequest.comment.apply {
                    likeItVotes = res[0]; hateItVotes = res[1]; currentVote = res[2]
                }
                view.updateVote(voteRequest)
            }
        }
    }
}
