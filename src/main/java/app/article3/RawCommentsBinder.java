/*
 * Observable source that creates view holders for a raw comments thread and emits each one as a
 * pair of position and holder. An empty thread yields a single view type 3 holder at position 0.
 * Otherwise up to ten type 0 holders are emitted at positions 0 to 9. A type 2 show-more holder
 * follows at position 10 when there are more than ten top-level comments.
 */
package app.article3;

import android.util.Pair;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.article.MultiActionClickListener;
import app.comments2.CommentThreadAdapter;
import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class RawCommentsBinder implements ObservableOnSubscribe {
    public final FrameLayout container;

    public RawCommentsBinder(FrameLayout frameLayout) {
        this.container = frameLayout;
    }

    @Override
    public final void subscribe(ObservableEmitter aVar) {
        // The container must be a RawCommentsThreadView, otherwise the cast throws.
        RawCommentsThreadView rawCommentsThreadView = (RawCommentsThreadView) this.container;
        int flags = RawCommentsThreadView.DEFAULT_FLAGS;
        // At most ten comments are emitted; a "show more" row follows when there are more
        int pos = rawCommentsThreadView.commentsThread.topLevelComments.size() > 10 ? 10 : rawCommentsThreadView.commentsThread.topLevelComments.size();
        LinearLayout linearLayout = rawCommentsThreadView.commentsList;
        int i = 0;
        // With no comments the method returns after the type 3 holder and never reaches the
        // show-more check.
        if (pos == 0) {
            CommentThreadAdapter.CommentViewHolderBase commentViewHolderBase = (CommentThreadAdapter.CommentViewHolderBase) rawCommentsThreadView.adapter.onCreateViewHolder(linearLayout, 3);
            aVar.onNext(new Pair<>(0, commentViewHolderBase));
            return;
        }
        while (i < pos) {
            aVar.onNext(new Pair<>(i, (CommentThreadAdapter.CommentViewHolder) rawCommentsThreadView.adapter.onCreateViewHolder(rawCommentsThreadView.commentsList, 0)));
            // Setting i to pos ends the loop once the subscriber has disposed, so no further
            // comment holders are created.
            if (aVar.isDisposed()) {
                i = pos;
            } else {
                i++;
            }
        }
        if (rawCommentsThreadView.commentsThread.topLevelComments.size() > 10) {
            RecyclerView.ViewHolder commentViewHolderBase2 = (CommentThreadAdapter.CommentViewHolderBase) rawCommentsThreadView.adapter.onCreateViewHolder(linearLayout, 2);
            // The show-more button gets a kind 2 MultiActionClickListener bound to the thread
            // view.
            commentViewHolderBase2.itemView.findViewById(R.id.show_more_comments).setOnClickListener(new MultiActionClickListener(2, rawCommentsThreadView));
            aVar.onNext(new Pair<>(10, commentViewHolderBase2));
        }
    }
}
