package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;

import app.activity.ArtifactInfo;
import app.activity.Comment;
import app.activity.CommentsThread;
import app.comments3.ImageUploadCallback;
import app.comments3.ImageUploadTask;
import app.comments3.RemoveAttachmentClickListener;
import app.di.ComponentHolder;
import app.listeners.ResultConsumer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import social.CommentsRepository;

/**
 * The add-comment page of a comments panel: writes a new comment, a reply or an edit, with image
 * attachments, and posts it through the comments repository. The thread view hears of it through
 * commentSettings: 200002/200003 enable or disable its add button as the text fills or empties,
 * 200001 once the comment stands in the thread.
 */
public class AddCommentView extends LinearLayout implements Handler.Callback {
    /** Read by an error callback of this view; nothing sets it. */
    public static int MODE;

    public final Handler handler = new Handler(Looper.getMainLooper(), this);
    public final ArrayList<ArtifactInfo> attachments = new ArrayList<>();
    public final Options options = new Options();
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    public Handler commentSettings;
    public CommentsRepository commentsRepository;
    public CommentsThread commentsThread;
    public LinearLayout attachmentsContainer;
    public ProgressBar progressBar;
    public View progressView;
    public EditText commentText;
    /** The comment replied to or edited; null for a new top-level comment. */
    public Comment target;
    public boolean editing;

    /** What the uploads of this view need to know: the service they go to. */
    public static final class Options {
        public Service service;
    }

    /** Counts the bytes of an image upload and moves the progress bar. */
    public static class UploadProgressCallback {
        public final AddCommentView view;
        public long bytesWritten;

        public UploadProgressCallback(AddCommentView view) {
            this.view = view;
        }
    }

    public static final class UploadProgressListener extends UploadProgressCallback {
        public UploadProgressListener(AddCommentView view) {
            super(view);
        }
    }

    public AddCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.add_comment_view, this, true);
        attachmentsContainer = findViewById(R.id.attachments);
        progressView = findViewById(R.id.upload_progress);
        progressBar = findViewById(R.id.upload_progress_bar);
        commentText = findViewById(R.id.comment_text);
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (commentSettings != null) {
                    commentSettings.sendEmptyMessage(TextUtils.isEmpty(s.toString().trim()) ? 200003 : 200002);
                }
            }
        });
        findViewById(R.id.post_comment).setOnClickListener(v -> post());
        ComponentHolder.instance.showAddComment(this);
    }

    public void setCommentsThread(CommentsThread thread) {
        this.commentsThread = thread;
        this.options.service = thread.service;
    }

    public void startReply(Comment replyTo) {
        start(replyTo, false);
        commentText.setText("");
    }

    public void startEdit(Comment comment) {
        start(comment, true);
        commentText.setText(comment.getText());
    }

    private void start(Comment comment, boolean edit) {
        this.target = comment;
        this.editing = edit;
        attachments.clear();
        attachmentsContainer.removeAllViews();
        attachmentsContainer.setVisibility(GONE);
    }

    /** An attachment row: the image and a button that takes it off again. */
    public ImageView createAttachmentView(ArtifactInfo artifactInfo, LinearLayout parent) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.add_comment_attachment, parent, false);
        row.findViewById(R.id.remove_attachment).setOnClickListener(new RemoveAttachmentClickListener(this, row, artifactInfo));
        return row.findViewById(R.id.attachment_image);
    }

    /**
     * Uploads the image picked for the comment (request 30001) and shows it as an attachment; a
     * cancelled pick (no image) changes nothing.
     */
    public void setImage(Uri uri) {
        if (uri == null) {
            return;
        }
        progressView.setVisibility(VISIBLE);
        subscriptions.add(Single.fromCallable(new ImageUploadTask(this, uri))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ImageUploadCallback(this, uri), new ResultConsumer(1, this)));
    }

    public void post() {
        String text = commentText.getText().toString().trim();
        if (TextUtils.isEmpty(text) || commentsThread == null) {
            return;
        }
        progressView.setVisibility(VISIBLE);
        // An edit replaces the comment's queued action while it is still queued (CommentPostTask).
        subscriptions.add(commentsRepository.postComment(editing, target, "PostComment", commentsThread, text, new ArrayList<>(attachments))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(thread -> {
                    progressView.setVisibility(GONE);
                    commentText.setText("");
                    start(null, false);
                    commentSettings.sendEmptyMessage(200001);
                }, new ResultConsumer(1, this)));
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 200005) {
            progressView.setVisibility(GONE);
            return true;
        }
        if (message.what == 500001) {
            Toast.makeText(getContext(), ((Throwable) message.obj).getMessage(), Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        subscriptions.clear();
        super.onDetachedFromWindow();
    }
}
