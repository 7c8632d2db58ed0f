/*
 * Shows a comment thread inline in an article by building one row view per top-level comment into
 * a LinearLayout. refreshComments sets the title count and rebuilds the rows on a background
 * scheduler. onItemChanged swaps in a freshly bound row after a vote. Replies, edits and back
 * presses go to the listener, which the code casts to CommentsCallbacks. release drops the adapter
 * handler, the subscriptions, the disposables and the avatar image load.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.disposables.CompositeDisposable;
import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.CommentsCallbacks;
import com.evsanor.pressreader.android.view.AvatarView;

import app.gallery.ThrowableLogger;

import app.feed.MultiActionClickListener;

import actions.ThreadResultConsumer;

import app.activity.Comment;
import app.activity.CommentsThread;

import app.article2.Article;


import app.comments2.CommentThreadAdapter;

import app.image2.GlideConfig;

import app.article3.RawCommentsBinder;

import io.reactivex.Observable;

public class RawCommentsThreadView extends BaseCommentsThreadView {
    public final AvatarView avatarView;
    /**
     * Declared as the empty RawCommentsListener but cast to CommentsCallbacks wherever it is used,
     * so the object passed in must be a CommentsCallbacks.
     */
    public final RawCommentsListener listener;
    /**
     * Holds the row-building loads started by refreshComments, separate from the inherited
     * subscriptions.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Steps the flipper back to the list. When the list is already showing, it refreshes the
     * article's comments section instead of closing anything.
     */
    public final Runnable backClickAction = new Runnable() {
        @Override // java.lang.Runnable
        public final void run() {
            if (viewFlipper.getDisplayedChild() > 0) {
                showCommentsList();
            } else {
                ((CommentsCallbacks) listener).articleView.updateCommentsSection();
            }
        }
    };
    /**
     * Field initializers run right after super(context, attrs) returns, so these lookups see the
     * view tree that the base constructor left in place.
     */
    public final LinearLayout commentsList = (LinearLayout) findViewById(R.id.comments_list);
    public final TextView titleView = (TextView) findViewById(R.id.raw_comments_title);
    public final Service service;

    public interface RawCommentsListener {
    }

    @Override // com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
    public final void applyDefaults() {
    }

    @Override // com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
    public int getContentView() {
        return R.layout.article_comments_layout_raw;
    }

    public RawCommentsThreadView(Context context, AttributeSet attrs, RawCommentsListener listener, Service service) {
        super(context, attrs);
        this.listener = listener;
        this.avatarView = (AvatarView) findViewById(R.id.avatar);
        this.service = service;
        if (service != null) {
            // The avatar label falls back to logonName when fullName is empty, and a null service
            // shows no avatar.
            this.avatarView.showAvatar(TextUtils.isEmpty(service.fullName) ? service.logonName : service.fullName, service.photoUrl);
        }
        findViewById(R.id.write_comment).setOnClickListener(new MultiActionClickListener(2, this));
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (super.handleMessage(message)) {
            return true;
        }
        int i = message.what;
        if (i != 200001) {
            if (i != 200002) {
                if (i == 200003) {
                    this.addCommentButton.setEnabled(false);
                } else if (i == 100003) {
                    Comment replyTo = (Comment) message.obj;
                    ((CommentsCallbacks) this.listener).showAddComment(replyTo, 100003);
                } else if (i == 100004) {
                    Comment replyTo2 = (Comment) message.obj;
                    ((CommentsCallbacks) this.listener).showAddComment(replyTo2, 100004);
                }
            } else {
                this.addCommentButton.setEnabled(true);
            }
        } else {
            // Code 200001 rebuilds the rows, then stores totalCount in article.priority before the
            // section update.
            showCommentsThread();
            Article article = this.article;
            article.priority = this.commentsThread.totalCount;
            ((CommentsCallbacks) this.listener).articleView.updateCommentsSection();
        }
        return false;
    }

    @Override // com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
    public final void onItemChanged(CommentThreadAdapter.VoteRequest voteReq) {
        // A new holder is created and bound rather than reusing the old row, then swapped in at
        // the same index.
        CommentThreadAdapter.CommentViewHolder holder = (CommentThreadAdapter.CommentViewHolder) this.adapter.onCreateViewHolder(this.commentsList, 0);
        int pos = voteReq.position;
        CommentsThread thread = this.commentsThread;
        Comment item = null;
        // voteReq.position is one ahead of the comment's index in topLevelComments and
        // commentsList; for example, position 3 rebuilds the row at index 2. An index past the
        // list leaves item null and the holder unbound.
        int adjPos = pos - 1;
        if (adjPos < thread.topLevelComments.size()) {
            item = thread.topLevelComments.get(adjPos);
        }
        if (item != null) {
            holder.bind(pos - 1, item, commentSettings, this.service);
        }
        this.commentsList.removeViewAt(adjPos);
        this.commentsList.addView(holder.itemView, adjPos);
    }

    @Override // com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
    public final void onRefresh() {
        refreshComments();
        ((CommentsCallbacks) this.listener).articleView.updateCommentsSection();
    }

    @Override // com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
    public final void showCommentsThread() {
        ((LinearLayout) findViewById(R.id.comments_view)).setVisibility(0);
        refreshComments();
    }

    /**
     * Tears down what this view holds; this class does not call it from onDetachedFromWindow.
     */
    public final void release() {
        CommentThreadAdapter commentThreadAdapter = this.adapter;
        if (commentThreadAdapter != null) {
            commentThreadAdapter.handler = null;
        }
        this.subscriptions.d();
        this.disposables.clear();
        // Cancels any Glide image load for avatarView.
        GlideConfig.clearView(getContext(), this.avatarView);
    }

    public final void refreshComments() {
        int commentsTotal = this.commentsThread.totalCount;
        // The title shows only for a positive count. For example, 0 hides it (GONE), while 12
        // shows the article_comments string formatted with 12.
        this.titleView.setVisibility(commentsTotal > 0 ? 0 : 8);
        this.titleView.setText(getResources().getString(R.string.article_comments, Integer.valueOf(commentsTotal)));
        // All rows are removed before the load starts; RawCommentsBinder runs on the computation
        // scheduler and delivers on the main thread.
        this.commentsList.removeAllViews();
        RawCommentsBinder commentsLoader = new RawCommentsBinder(this);
        io.reactivex.Observable request = io.reactivex.Observable.create(commentsLoader).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        // Each result goes to ThreadResultConsumer and errors go to ThrowableLogger, with an empty
        // completion action. The disposable is kept so release can cancel a load still running.
        io.reactivex.disposables.Disposable observer = request.subscribe(new ThreadResultConsumer(3, this), new ThrowableLogger(), io.reactivex.internal.functions.Functions.EMPTY_ACTION);
        this.disposables.add(observer);
    }
}
