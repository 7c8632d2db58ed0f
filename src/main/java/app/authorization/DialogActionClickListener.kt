/*
 * One click listener picks one of three unrelated actions by kind, casting target to the type that
 * branch expects. Kind 0 closes an authorization dialog and opens the trial dialog with copied
 * flags. Kind 1 attaches an article actions view to the clicked view and configures it. Any other
 * kind applies a pending search query. A target of the wrong type for its kind fails the cast only
 * when clicked.
 */
package app.authorization

import android.os.Bundle
import android.view.View
import app.di.AppComponent3
import callbacks.ActionHolder
import app.feed.TextFlowFragment
import app.article.callbacks.ActionsView
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter

class DialogActionClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val fragment = target as AuthorizationFragment
                val requestCode = AuthorizationFragment.NO_REQUEST
                val router = fragment.dialogRouter
                // When the options are not locked, a back-stack listener is registered before the
                // trial dialog opens, so the fragment's later removal reaches
                // FragmentRemovedHandler.
                if (!fragment.viewModel.state.options.isLocked && router != null) {
                    val holder = ActionHolder()
                    holder.onDetached = FragmentRemovedHandler(router, holder, fragment)
                    router.addBackStackListener(holder)
                }

                val args =
                    if (fragment.viewModel.isPreset) {
                        // For a preset view model, all current arguments are carried over. The
                        // flags below are written in either case, with missing ones as false.
                        Bundle(fragment.arguments)
                    } else {
                        Bundle()
                    }


                for (extra in
                    listOf(
                        "navigate_to_trial_dialog",
                        "show_skip_button",
                        "show_onboarding_text",
                        "skip_registration_confirmation",
                        "requestForResult",
                    )) {
                    args.putBoolean(extra, fragment.arguments?.getBoolean(extra, false) ?: false)
                }

                // With no router, nothing opens and the fragment stays shown.
                router?.run {
                    AppComponent3.current().libraryCache.openTrialDialog(
                        this,
                        args,
                        fragment.requestCode,
                    )
                    fragment.dismiss()
                }
            }
            1 -> {
                val flowFragment = target as TextFlowFragment
                val id = TextFlowFragment.DEFAULT_POSITION
                val point = intArrayOf(0, 0)
                val showTranslate = flowFragment.shouldShowTranslate()
                view!!.run {
                    getLocationOnScreen(point)
                    val actionsView = flowFragment.presenter.value as ActionsView
                    actionsView.attachView(this)
                    actionsView.config.apply {
                        showListen = false
                        showComment = false
                        showMore = true
                        this.showTranslate = showTranslate
                    }
                    actionsView.setVisible(showTranslate)
                }
            }
            else -> {
                val adapter = target as SearchResultsArticlesAdapter
                val type = SearchResultsArticlesAdapter.LoadStoriesViewHolder.DEFAULT_TYPE
                adapter.viewModelRef.get()?.applyPendingQuery()
            }
        }
    }
}
