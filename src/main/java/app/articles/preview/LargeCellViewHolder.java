/*
 * An article card holder that adds nothing to ArticleCardBase beyond its constructor.
 */
package app.articles.preview;

import android.view.View;

public final class LargeCellViewHolder extends ArticleCardBase {

    public static final int DEFAULT_WIDTH = 0;

    public LargeCellViewHolder(View view) {
        super(view);
    }

}
