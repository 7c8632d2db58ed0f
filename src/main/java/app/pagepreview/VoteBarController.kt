/*
 * Binds one article's vote-up and vote-down controls inside a root view and draws their labels,
 * bar widths and icon tints from the article's order, position and rank fields. The init block
 * attaches the click listeners and draws the views once. It then subscribes to ArticleVotesEvent
 * on the Android main thread. submitVote either sends a vote request, runs an ArticleVoteTask when
 * offline, or does nothing. Every subscription goes into the CompositeDisposable the caller passes
 * in, so disposing it ends both the event updates and any pending vote.
 */
package app.pagepreview

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.api.VoteRequests
import reactive.ValueRelay
import app.core.NetworkUtils
import app.di.AppComponent3
import app.di.ComponentHolder
import app.events.ArticleVotesEvent
import app.gallery.ServiceCursorHelper
import app.gallery.ThrowableLogger
import app.db.NoOpRunnable
import app.handlers.SwitchConsumer
import social.ArticleVoteTask
import social.EmptyHolder
import app.article2.Article
import com.evsanor.nationalpost.android.R
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class VoteBarController(
    val article: Article,
    val rootView: View,
    val disposables: CompositeDisposable
) {

    /**
     * Injected field; reading it before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var votesRepository: articles.VotesRepository


    init {
        AppComponent3.current()
        ComponentHolder.getInstance().showSubscribeBanner(this)
        rootView.findViewById<View>(R.id.vote_up)
            .setOnClickListener(VoteUpClickListener(this, article, disposables))

        rootView.findViewById<View>(R.id.vote_down)
            .setOnClickListener(VoteDownClickListener(this, article, disposables))

        // Draws the current counts once right away; after that, ArticleVotesEvent updates keep the
        // views current.
        updateVoteViews()

        disposables.add(
            ValueRelay.DEFAULT.flowOf(ArticleVotesEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(app.pagepreview.SwitchConsumer(0, this, article))
        )
    }

    /**
     * Looks the views up again on every call and repaints them from the article's current field
     * values.
     */
    fun updateVoteViews() {
        val context = rootView.context
        val voteUpImage = rootView.findViewById<ImageView>(R.id.vote_up_image)
        val voteDownImage = rootView.findViewById<ImageView>(R.id.vote_down_image)
        val voteUpCount = rootView.findViewById<TextView>(R.id.vote_up_count)
        val voteDownCount = rootView.findViewById<TextView>(R.id.vote_down_count)
        val voteBarUp = rootView.findViewById<View>(R.id.vote_bar_up)
        val voteBarDown = rootView.findViewById<View>(R.id.vote_bar_down)

        // A positive count shows the counter text and the bar. Zero or less shows the plain label
        // and makes the bar INVISIBLE, which still keeps its place in the layout.
        if (article.order > 0) {
            voteUpCount.text = context.getString(R.string.bump_it_counter, article.order)
            voteBarUp.visibility = View.VISIBLE
        } else {
            voteUpCount.text = rootView.context.getString(R.string.bump_it)
            voteBarUp.visibility = View.INVISIBLE
        }

        if (article.position > 0) {
            voteDownCount.text = context.getString(R.string.dump_it_counter, article.position)
            voteBarDown.visibility = View.VISIBLE
        } else {
            voteDownCount.text = rootView.context.getString(R.string.dump_it)
            voteBarDown.visibility = View.INVISIBLE
        }

        val resources = context.resources
        val colorOnSurface = ContextCompat.getColor(context, R.color.colorOnSecondary)

        // A rank above zero tints the up icon green, and a rank below zero tints the down icon
        // red. A rank of zero leaves both icons in the neutral color.
        if (article.rank > 0) {
            voteUpImage.setColorFilter(resources.getColor(R.color.green))
        } else {
            voteUpImage.setColorFilter(colorOnSurface)
        }

        if (article.rank < 0) {
            voteDownImage.setColorFilter(resources.getColor(R.color.red))
        } else {
            voteDownImage.setColorFilter(colorOnSurface)
        }

        (voteBarUp.layoutParams as LinearLayout.LayoutParams).let {
            // The bar weights equal the raw counts. For example, order 30 and position 10 give the
            // two bars weights of 30 and 10, a 3:1 split.
            it.weight = article.order.toFloat()
            // Assigning the params back through setLayoutParams requests a new layout, so the
            // changed weight takes effect.
            voteBarUp.layoutParams = it
        }

        (voteBarDown.layoutParams as LinearLayout.LayoutParams).let {
            it.weight = article.position.toFloat()
            voteBarDown.layoutParams = it
        }
    }

    /**
     * Picks one of three tasks and subscribes to it. When the device is connected and user
     * settings are not restricted, it sends a server request. When offline and the vote differs
     * from the article's rank, it runs a local ArticleVoteTask. In every other case it runs a
     * no-op.
     */
    fun submitVote(article: Article, vote: Int, disposables: CompositeDisposable) {
        val service = AppComponent3.current().serviceManager().activeService()
        val isConnected = NetworkUtils.isNetworkConnected()

        val task = if (isConnected && !AppComponent3.current().userSettings().isRestricted()) {

            Completable.fromSingle(
                VoteRequests.vote(vote, ServiceCursorHelper.currentService(), article.getRootName())
                    .doOnSuccess(SwitchConsumer(2, article))
            )
        } else {
            // The active service is unwrapped with !!, so this branch throws a
            // NullPointerException when no service is active.
            if (!isConnected && article.rank != vote) {
                Completable.fromAction(ArticleVoteTask(vote, service!!, article))
            } else {
                Completable.fromAction(NoOpRunnable())
            }
        }

        val wrapped = task
        // Errors go to ThrowableLogger through the error consumer rather than to RxJava's global
        // error handler.
        val observer = wrapped.subscribe(NoOpRunnable(), ThrowableLogger())
        disposables.add(observer)
    }
}
