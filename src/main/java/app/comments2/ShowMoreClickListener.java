/*
 * Expands a cut comment: a tap hides the show-more button and puts the full HTML, saved at bind
 * time, back into the row's text view.
 */
package app.comments2;

import android.text.Html;
import android.view.View;

public final class ShowMoreClickListener implements View.OnClickListener {

    public final CommentThreadAdapter.CommentViewHolder holder;
    public final String html;

    public ShowMoreClickListener(CommentThreadAdapter.CommentViewHolder holder, String html) {
        this.holder = holder;
        this.html = html;
    }

    @Override
    public void onClick(View v) {
        holder.showMore.setVisibility(View.GONE);
        holder.text.setText(Html.fromHtml(html, 0));
    }
}
