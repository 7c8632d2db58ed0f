/*
 * Hosts an article's comment thread in a dialog-style view. bind stores the service, article and
 * selected comment id, then loads the thread; showCommentsThread then attaches the adapter and
 * scrolls to the selected top-level comment. Row actions come back through handleMessage. It opens
 * the add-comment view for replies and edits, enables or disables the add button, and sends votes.
 * On code 200001 it refreshes the list and reports the post count to CommentsListener.
 * backClickAction steps the view flipper back toward the list before dismissing, and
 * onDetachedFromWindow drops the listener and all subscriptions.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import app.di.AppComponent3;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import app.actions.ResultConsumer2;

import app.activity.Comment;


import app.publications.search.ActionClickListener;

import app.core.ResultDispatcher;

import app.files.ServiceUtils;

import app.api.VoteRequests;

import app.comments2.CommentThreadAdapter;

import app.comments3.CommentsToolsClickListener;

import app.article2.Article;

import io.reactivex.Single;
import app.collections2.ErrorToastConsumer;
import app.comments3.ThreadLoadCallback;
import social.CommentsRepository;
public class CommentsThreadView extends BaseCommentsThreadView {

    /**
     * While the flipper shows a child past the first, back returns to the list and hides the
     * keyboard once child 0 is showing again. On the list itself, back asks the listener to
     * dismiss.
     */
    public final Runnable backClickAction = new Runnable() {
        @Override // java.lang.Runnable
        public final void run() {
            if (viewFlipper.getDisplayedChild() > 0) {
                showCommentsList();
                if (viewFlipper.getDisplayedChild() == 0) {
                    // The input method manager comes from the application context, and the
                    // keyboard is closed against scrollContainer's window token.
                    InputMethodManager imm = (InputMethodManager) AppComponent3.current().appContext.getSystemService("input_method");
                    imm.hideSoftInputFromWindow(scrollContainer.getWindowToken(), 0);
                }
            } else {
                listener.dismiss();
            }
        }
    };
    public final View dialogBack;
    /**
     * Set through setListener and cleared in onDetachedFromWindow. The message, refresh and
     * empty-thread paths call it without a null check, so it must be set before they run.
     */
    public CommentsListener listener;
    public final RecyclerViewEx scrollContainer;

    /**
     * Callbacks to the host: no comments to show, an updated article (its priority holding the
     * post count after message 200001), and a request to close.
     */
    public interface CommentsListener {
        void onNoComments();

        void onArticleUpdated(Article article);

        void dismiss();
    }

    @Override // com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
    public int getContentView() {
        return R.layout.article_comments_layout;
    }

    /**
     * The casts below require the layout to hold these ids with these view types. refreshState
     * runs last so that it sees every view already assigned.
     */
    public CommentsThreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViewById(R.id.content);
        this.scrollContainer = (RecyclerViewEx) findViewById(R.id.scroll_container);
        // A vertical list, not reversed.
        this.scrollContainer.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        this.toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        this.addCommentView = (AddCommentView) findViewById(R.id.add_comment_view);
        this.addCommentButton = (TextView) findViewById(R.id.add_comment);
        this.addCommentButton.setOnClickListener(new ActionClickListener(1, this));
        this.dialogBack = findViewById(R.id.dialog_back);
        this.dialogBack.setOnClickListener(new CommentsToolsClickListener(0, this));
        refreshState();
    }

    @Override
    public final boolean handleMessage(Message message) {
        // The base class gets first pick, and a true from it ends handling here. Every branch
        // below returns false even when it acted.
        if (super.handleMessage(message)) {
            return true;
        }
        int i = message.what;
        if (i != 200001) {
            if (i == 200002) {
                this.addCommentButton.setEnabled(true);
            } else if (i == 200003) {
                this.addCommentButton.setEnabled(false);
            } else if (i == 100000) {
                final int pos = message.arg1;
                showLoading();
                // message.arg1 goes to VoteRequests.vote along with the active service and thread
                // id; the result is observed on the main thread before the two handlers
                // run.
                Single request = VoteRequests.vote(pos, AppComponent3.current().getServiceManager().getActiveService(), this.commentsThread.articleId).observeOn(AndroidSchedulers.mainThread());
                // The disposable goes into subscriptions, so detaching the view cancels a vote
                // still in flight.
                this.subscriptions.add(request.subscribe(new ResultDispatcher(1, this), new ResultConsumer2(2, this)));
            } else if (i == 100003) {
                Comment replyTo = (Comment) message.obj;
                // Replies and edits both reuse addCommentView and differ only in the start call.
                // message.obj must hold a Comment or the cast fails.
                this.addCommentView.startReply(replyTo);
                showAddCommentView();
            } else if (i == 100004) {
                Comment editedComment = (Comment) message.obj;
                this.addCommentView.startEdit(editedComment);
                showAddCommentView();
            }
        } else {
            // Code 200001 shows the back button again, which an empty thread hides. It returns to
            // the list and redraws all rows, then overwrites the article's priority with
            // postsCount before passing the article to the listener.
            this.dialogBack.setVisibility(0);
            showCommentsList();
            this.scrollContainer.getAdapter().notifyDataSetChanged();
            Article article = this.article;
            article.priority = this.commentsThread.postsCount;
            this.listener.onArticleUpdated(article);
        }
        return false;
    }

    @Override // com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
    public final void onItemChanged(CommentThreadAdapter.VoteRequest voteReq) {
        final RecyclerView.Adapter adapter = this.scrollContainer.getAdapter();
        final int position = voteReq.position;
        if (adapter != null && position >= 0 && adapter.getItemCount() > position) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Shows the article's thread (the comments dialog): loads it from the service and scrolls to
     * the comment with the given id, if any.
     */
    public final void bind(Service service, Article article, String commentId) {
        this.currentService = service;
        this.article = article;
        this.selectedCommentId = commentId;
        // applyDefaults runs before the load starts, so addCommentView already has the settings
        // when results arrive.
        applyDefaults();
        // The loaded thread reaches ThreadLoadCallback on the main thread and errors go to
        // ErrorToastConsumer. The subscription is held so that detaching cancels it.
        this.subscriptions.add(CommentsRepository.Companion.loadComments(service, article)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThreadLoadCallback(this, null), new ErrorToastConsumer(1, this)));
    }

    @Override // com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
    public final void applyDefaults() {
        this.addCommentView.commentSettings = commentSettings;
    }

    @Override // com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
    public final void onRefresh() {
        this.scrollContainer.getAdapter().notifyDataSetChanged();
        this.listener.onArticleUpdated(this.article);
        refreshState();
    }

    @Override // com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
    public final void showCommentsThread() {
        this.addCommentView.setCommentsThread(this.commentsThread);
        // An empty thread hides dialogBack. If ServiceUtils.isServiceBusy is false the host is
        // told there are no comments; otherwise the add-comment view opens through
        // startReply(null), with no target comment.
        if (this.commentsThread.topLevelComments.size() == 0) {
            if (!ServiceUtils.isServiceBusy(this.currentService)) {
                this.listener.onNoComments();
            } else {
                this.addCommentView.startReply(null);
                showAddCommentView();
            }
            this.dialogBack.setVisibility(8);
        }
        refreshState();
        this.scrollContainer.setVisibility(0);
        this.scrollContainer.setAdapter(this.adapter);
        // Scroll to the row after the selected comment, or to the top when it is not found
        int pos = -1;
        if (this.selectedCommentId != null) {
            // Only top-level comments are matched, by post id, and the first match wins.
            for (int index = 0; index < this.commentsThread.topLevelComments.size(); index++) {
                if (this.selectedCommentId.equals(this.commentsThread.topLevelComments.get(index).getPostId())) {
                    pos = index;
                    break;
                }
            }
        }
        // For example, a match at index 2 scrolls to position 3, while no match leaves pos at -1
        // and scrolls to 0.
        this.scrollContainer.scrollToPosition(pos + 1);
    }

    @Override // com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView, android.view.View
    public final void onDetachedFromWindow() {
        // The listener and the adapter's handler are cut first so no callback reaches a detached
        // view. Pending subscriptions are cleared next, and the base class runs last.
        this.listener = null;
        CommentThreadAdapter commentThreadAdapter = this.adapter;
        if (commentThreadAdapter != null) {
            commentThreadAdapter.handler = null;
        }
        this.subscriptions.clear();
        super.onDetachedFromWindow();
    }

    public void setListener(CommentsListener listener) {
        this.listener = listener;
    }

    @Override // com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
    public void setService(Service service) {
        // The adapter must be non-null here; it receives the same service as the base class.
        super.setService(service);
        this.adapter.service = service;
    }
}
