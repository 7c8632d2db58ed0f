/*
 * Opens the add-comment panel over an article's comments thread when the thread asks for it.
 * showAddComment creates a new flow and rebinds the thread's view switcher, editor, post button
 * and title to views in that flow. It then sets the editor up for a reply or an edit, slides the
 * panel into view and tells the view model.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;

import app.activity.Comment;

import app.article.ActionClickListener;
import app.article.ControlClickListener;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentViewFlow;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;

import dimens.DeviceUtils;

public final class CommentsCallbacks implements RawCommentsThreadView.RawCommentsListener {
    public final ArticleDetailsView articleView;

    public CommentsCallbacks(ArticleDetailsView articleView) {
        this.articleView = articleView;
    }

    @Override
    public final void showAddComment(Comment comment, int action) {
        ArticleDetailsView view = articleView;
        ArticleDetailsView.ArticleViewModel viewModel = view.viewModel;
        RawCommentsThreadView thread = view.commentsThreadView;
        // The thread's fields are pointed at this new flow's views, so later code working through
        // the thread acts on the panel just created. The editor takes over the thread's listener
        // and comments thread.
        AddCommentViewFlow flow = new AddCommentViewFlow(thread.getContext(), thread);
        thread.viewSwitcher = flow.findViewById(R.id.comments__view_switcher);
        thread.addCommentView = flow.findViewById(R.id.add_comment_view);
        thread.addCommentView.commentListener = thread.commentListener;
        thread.addCommentView.setCommentsThread(thread.commentsThread);
        // Back and post clicks are both routed to the thread; post starts disabled with an
        // upper-cased label.
        flow.findViewById(R.id.dialog_back).setOnClickListener(new ActionClickListener(1, thread));
        thread.postButton = flow.findViewById(R.id.add_comment);
        thread.postButton.setText(thread.getResources().getString(R.string.comment_post).toUpperCase());
        thread.postButton.setEnabled(false);
        thread.toolbarTitle = flow.findViewById(R.id.toolbar_title);
        thread.toolbarTitle.setText(thread.getResources().getString(R.string.new_comment));
        thread.postButton.setOnClickListener(new ControlClickListener(1, thread));
        // Action 100004 replies to the given comment and 100003 edits it. A null comment or any
        // other action leaves an empty new comment.
        if (comment != null) {
            if (action == 100004) {
                thread.addCommentView.replyTo(comment);
            } else if (action == 100003) {
                thread.addCommentView.edit(comment);
            }
        }
        // Slide the add-comment panel up from below the screen
        float offset = DeviceUtils.getScreenSize(thread.getContext()).y;
        // The panel starts one full screen height below its place and animates to zero offset over
        // 350 ms, accelerating.
        flow.setTranslationY(offset);
        ObjectAnimator animator = ObjectAnimator.ofFloat(flow, "translationY", offset, 0);
        animator.setDuration(350).setInterpolator(new AccelerateInterpolator());
        animator.start();
        viewModel.onAddCommentOpened();
    }

}
