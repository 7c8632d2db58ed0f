/*
 * Article card that adds a row of related stories and staggers them horizontally as the card
 * scrolls.
 */
package app.articles.preview;

import android.view.View;

import pdf.PdfDocumentController;
import app.article3.ArticleOrigin;
import app.catalog.items2.ArticleItem;
import app.pagepreview.LayoutSize;
import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView;
import dimens.DeviceUtils;
import pelridor.ArticleListener;

public final class RelatedStoriesViewHolder extends ArticleCardBase {

    public static final int DEFAULT_POSITION = 0;

    public final RelatedStoriesView relatedStories;

    public RelatedStoriesViewHolder(View itemView) {
        super(itemView);
        relatedStories = (RelatedStoriesView) itemView.findViewById(R.id.related_stories);
    }

    @Override
    public final void bind(ArticleItem article,
                     ArticleListener listener,
                     PdfDocumentController actionHandler,
                     LayoutSize config,
                     ArticleOrigin hookup) {
        super.bind(article, listener, actionHandler, config, hookup);

        // The layout may lack the related stories view; in that case only the base card is bound.
        if (null == relatedStories) {
            return;
        }

        relatedStories.bindStories(
                article.article.links,
                config.width,
                new RelatedStoriesCallbacks(listener));
    }

    @Override
    public final void applyParallax(int translation) {
        super.applyParallax(translation);

        RelatedStoriesView relatedStoriesView = relatedStories;
        int resultTranslation = 0;
        // For a positive offset, the shift is the offset divided by 4 when there are exactly two
        // stories, or by 3 otherwise, plus 40% of the list width. Zero or negative offsets give 0.
        // For example, an offset of 300 with three children and a 1000px list gives 300 / 3 + 400
        // = 500.
        if (translation > 0) {
            int offset = (int) (relatedStoriesView.storiesList.getWidth() / 2.5);
            int divisor = relatedStoriesView.storiesList.getChildCount() == 2 ? 4 : 3;
            resultTranslation = translation / divisor + offset;
        }

        // Step multipliers count down from the child count, capped at 3. With three children and
        // 30dp as 90px, the example gives 500 - 270 = 230, then 320, then 410.
        int sign = Math.min(relatedStoriesView.storiesList.getChildCount(), 3);
        for (int i = 0; i < relatedStoriesView.storiesList.getChildCount(); ++i) {
            int step = DeviceUtils.dpToPx(30);
            int stepTranslation = sign-- * step;

            translation = resultTranslation - stepTranslation;

            // stories never get a negative offset
            if (translation <= 0) {
                translation = 0;
            }

            relatedStoriesView.storiesList.getChildAt(i).setTranslationX(translation);
        }
    }

}
