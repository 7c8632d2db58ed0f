/*
 * Scroll listener that holds the details view, its parallax scroll view and a header controller,
 * and does nothing more than store these references.
 */
package app.article3;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.view.ParallaxScrollView;

import app.logging.ToolbarHeaderController;

public final class ParallaxScrollBinder implements ParallaxScrollView.ScrollListener {
    public final ArticleDetailsView view;
    public final ParallaxScrollView scrollView;
    public final ToolbarHeaderController header;

    /**
     * A DetailsHeaderController is accepted and stored in the ToolbarHeaderController field.
     */
    public ParallaxScrollBinder(ArticleDetailsView view, ParallaxScrollView scrollView, ArticleDetailsView.DetailsHeaderController header) {
        this.view = view;
        this.scrollView = scrollView;
        this.header = header;
    }
}
