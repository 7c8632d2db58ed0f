/*
 * Rows report actions as Messages on commentSettings, a main-looper handler whose callback is this
 * view. handleMessage runs votes and deletes through the comments repository as Rx streams. Their
 * results come back on the main thread, and each subscription is kept in one CompositeDisposable.
 * A vote shows the loading view first and hides it again through onLoadError if it fails. A delete
 * that succeeds ends in onCommentDeleted, which trims the thread's own collections and then asks
 * the subclass to redraw through onRefresh.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.activity.Comment;
import app.activity.CommentsThread;
import app.article2.Article;
import app.comments2.CommentThreadAdapter;
import app.comments3.ErrorToastConsumer;
import app.comments3.ViewUpdater;
import app.di.ComponentHolder;
import app.mirovik.DispatchConsumer;
import app.context.RouterLookup;
import app.settings3.AppConfig;
import app.torvilin.ShareManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import social.CommentsRepository;

/**
 * Base of the comments panels (the popup thread and the thread under an article): inflates the
 * subclass's layout, holds the article, its thread and the adapter, and runs the messages the
 * adapter's rows send (vote, delete, share, copy) through the comments repository. Messages it does
 * not take (reply, edit, the add-comment page's) go to the subclass's handleMessage.
 */
public abstract class BaseCommentsThreadView extends FrameLayout implements Handler.Callback {

    /**
     * Its callback is this view, so any message sent to it reaches handleMessage, through a
     * subclass override when there is one.
     */
    public final CommentsHandler commentSettings = new CommentsHandler(this);
    /**
     * Collects the vote and delete subscriptions started in handleMessage.
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    public final ViewFlipper viewFlipper;
    public final View loadingView;
    public TextView toolbarTitle;
    public AddCommentView addCommentView;
    public TextView addCommentButton;
    public Article article;
    public CommentsThread commentsThread;
    public CommentThreadAdapter adapter;
    public Service currentService;
    public String selectedCommentId;
    public Dialog progressDialog;
    public CommentsRepository commentsRepository;
    public AppConfig appConfig;

    /** Delivers the rows' messages to the thread view on the main thread. */
    public static class CommentsHandler extends Handler {
        public CommentsHandler(Handler.Callback callback) {
            // Bound to the main looper, so handleMessage runs on the UI thread, where views can be
            // touched, from whichever thread a message is sent.
            super(Looper.getMainLooper(), callback);
        }
    }

    public BaseCommentsThreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called from this constructor before any subclass field initializer has run, so
        // getContentView must return a layout id that does not depend on subclass fields.
        LayoutInflater.from(context).inflate(getContentView(), this, true);
        // findViewById gives null when the subclass layout lacks an id; the null checks in
        // showLoading, refreshState, onLoadError and the flipper methods cover that case.
        viewFlipper = findViewById(R.id.view_flipper);
        loadingView = findViewById(R.id.loading);
        ComponentHolder.instance.showCommentsThread(this);
    }

    public abstract int getContentView();

    public abstract void onItemChanged(CommentThreadAdapter.VoteRequest voteRequest);

    public abstract void applyDefaults();

    public abstract void onRefresh();

    public abstract void showCommentsThread();

    public Service getService() {
        return currentService;
    }

    public void setService(Service service) {
        this.currentService = service;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 100001: {
                // A vote from a row: the counts the task gives back are applied to the comment.
                CommentThreadAdapter.VoteRequest request = (CommentThreadAdapter.VoteRequest) message.obj;
                showLoading();
                // Reads commentsThread.issueId, so a thread must be set before a row can vote, or
                // this throws.
                subscriptions.add(commentsRepository.vote(currentService, request, commentsThread.issueId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DispatchConsumer(1, this, request), error -> {
                            onLoadError();
                            new ErrorToastConsumer().accept(error);
                        }));
                return true;
            }
            case 100002: {
                CommentThreadAdapter.VoteRequest request = (CommentThreadAdapter.VoteRequest) message.obj;
                new ViewUpdater(this, 0).run();
                subscriptions.add(commentsRepository.deleteComment(currentService, request.comment, commentsThread)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> onCommentDeleted(request.comment), error -> {
                            // On failure only the dialog closes; the comment stays in the thread
                            // and on screen.
                            hideProgressDialog();
                            new ErrorToastConsumer().accept(error);
                        }));
                return true;
            }
            case 100005: {
                Comment comment = (Comment) message.obj;
                // The share chooser needs an activity, which is looked up from this view's
                // context; the title passed is empty.
                Activity activity = RouterLookup.INSTANCE.getActivity(getContext());
                ShareManager.Companion.launchShareChooser(activity, "", comment.getText());
                return true;
            }
            case 100008: {
                Comment comment = (Comment) message.obj;
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the comment's text goes to the clipboard, as plain text labelled "comment".
                clipboard.setPrimaryClip(ClipData.newPlainText("comment", comment.getText()));
                return true;
            }
            default:
                // Unhandled codes return false so that a subclass override calling this one can
                // take them.
                return false;
        }
    }

    /**
     * Drops the comment from the top-level list and from the map keyed by its post id, then lowers
     * postsCount by one. For a reply that is not in topLevelComments, the list removal does
     * nothing, yet the count still drops. onRefresh runs last so the subclass redraws from the
     * updated thread.
     */
    private void onCommentDeleted(Comment comment) {
        hideProgressDialog();
        commentsThread.topLevelComments.remove(comment);
        commentsThread.commentsById.remove(comment.getPostId());
        commentsThread.postsCount--;
        onRefresh();
    }

    /** The vote's counts are in: the loading state ends before the row is redrawn. */
    public void resetVoteState() {
        refreshState();
    }

    public void updateVote(CommentThreadAdapter.VoteRequest voteRequest) {
        onItemChanged(voteRequest);
    }

    public void hideProgressDialog() {
        // Nulling the field after dismissing makes a second call do nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /** Ends the loading state once the thread (or a result for it) is there. */
    public void refreshState() {
        if (loadingView != null) {
            // With no thread loaded the spinner stays visible; it hides once commentsThread is
            // set.
            loadingView.setVisibility(commentsThread == null ? View.VISIBLE : View.GONE);
        }
    }

    public void onLoadError() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showCommentsList() {
        if (viewFlipper != null) {
            // Index 0 is taken as the list page of the flipper.
            viewFlipper.setDisplayedChild(0);
        }
    }

    public void showAddCommentView() {
        if (viewFlipper != null && addCommentView != null) {
            // The page is found by its index among the flipper's children, so addCommentView must
            // be one of them; otherwise indexOfChild returns -1.
            viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(addCommentView));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Closes any open progress dialog so it does not outlive the view's window.
        hideProgressDialog();
        super.onDetachedFromWindow();
    }
}
