/*
 * Routes a click to one of three targets chosen by kind: an authorization screen opened from the
 * payment fragment, a pending search query, or a dialog asking for a video URL for a comment. The
 * target is cast to the type its kind expects, so a kind paired with the wrong target throws
 * ClassCastException.
 */
package app.payment

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.context.NavigationRouter
import app.dialog.input.CancelClickListener
import app.dialog.input.ConfirmClickListener
import app.di.AppContext
import app.hotspot.MirovikCallbacks
import app.core.NetworkUtils
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView

/**
 * Click listener that dispatches on [kind]:
 *
 * kind=0: PaymentOptionsFragment, opens the authorization with request code 2004.
 * kind=1: SearchResultsArticlesView, applies the pending query of its search view.
 * otherwise: AddCommentView, shows the add-video-url dialog.
 */
class MultiClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // A null router host gives a null router, which is passed on as it is.
            0 -> {
                // target is PaymentOptionsFragment
                (target as PaymentOptionsFragment).let { fragment ->
                    AppContext.current().libraryCache
                        .showAuthorizationDefault(NavigationRouter.getRouterHost(fragment.activity)?.router, null, requestCode = 2004)
                }
            }
            // Nothing happens when the view model reference yields null.
            1 -> {
                (target as SearchResultsArticlesView).viewModelRef.get()?.applyPendingQuery()
            }
            else -> {
                (target as AddCommentView).let { view ->
                    if (!NetworkUtils.isNetworkConnected()) {
                        // When offline, only a long toast is shown and the dialog is never built.
                        Toast.makeText(
                            view.context,
                            AppContext.current().appContext.getString(R.string.error_problem_internet_connection),
                            Toast.LENGTH_LONG
                        ).show()
                        return
                    }
                    AlertDialog.Builder(view.context, R.style.Theme_Pressreader_Info_Dialog_Alert)
                        .apply {
                            val message =
                                AppContext.current().appContext.resources.getString(R.string.add_video)
                            setTitle(message)
                            setView(R.layout.article_comments_add_video_url)
                            // The layout is inflated without a parent so the dialog can host it,
                            // and its EditText is kept for the confirm listener.
                            val videoUrlEditText =
                                LayoutInflater.from(view.context)
                                    .inflate(R.layout.article_comments_add_video_url, null, false)
                                    .apply {
                                        // This setView(View) replaces the layout-id view set just
                                        // above, so the dialog shows this instance, the one whose
                                        // EditText is handed to the confirm listener.
                                        setView(this)
                                    }
                                    .findViewById<EditText>(R.id.comments_video_url)
                            // The confirm listener gets the comment view wrapped in
                            // MirovikCallbacks, together with the URL field.
                            setPositiveButton(
                                android.R.string.ok,
                                ConfirmClickListener(MirovikCallbacks(1, view), videoUrlEditText)
                            )
                            setNegativeButton(
                                android.R.string.cancel,
                                CancelClickListener()
                            )
                        }.show()
                }
            }
        }
    }
}
