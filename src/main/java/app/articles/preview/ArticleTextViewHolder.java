/*
 * Binds an article card whose headline and body sit beside an image, fitting the text into a
 * shared line budget. bind works out the width left for text and runs the base bind. It then
 * either caps the headline at five lines (truncated mode) or measures the headline and gives the
 * body whatever remains of four lines. In truncated mode, adjustHeight measures the headline again
 * and sets the image height to match the text block, so it depends on bind having set truncated,
 * textWidth and the headline's max lines.
 */
package app.articles.preview;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.nationalpost.android.R;

import pdf.PdfDocumentController;
import app.article3.ArticleOrigin;
import app.catalog.items2.ArticleItem;
import app.pagepreview.LayoutSize;
import app.pagepreview.TextScaleUtil;
import app.article2.Article;
import app.article2.Article2;
import pelridor.ArticleListener;

public final class ArticleTextViewHolder extends ArticleCardBase {

    public static final int DEFAULT_MAX_LINES = 0;
    /**
     * Pixel width left for text. It is recomputed in bind only when the card has an image, and a
     * value of zero or less skips all line fitting.
     */
    public int textWidth;
    /**
     * False only when the item's display config asks to always show the description; a null config
     * counts as truncated.
     */
    public boolean truncated;

    public ArticleTextViewHolder(View itemView) {
        super(itemView);
        truncated = false;
        textWidth = 0;
    }

    @Override
    public void recycle() {
        super.recycle();
        // Reapplies TextScaleUtil's bold caption style to the headline once the base reset has
        // run.
        TextScaleUtil.applyBoldCaption(headline);
    }

    @Override
    public void bind(ArticleItem item,
                     ArticleListener listener,
                     PdfDocumentController actionHandler,
                     LayoutSize imageSize,
                     ArticleOrigin origin) {
        truncated = item.getDisplayConfig() == null || !item.getDisplayConfig().getAlwaysShowDescription();
        if (image != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ((ViewGroup) image.getParent()).getLayoutParams();
            ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) image.getLayoutParams();
            // Width left for text: the item's card width minus the image width, its container's
            // left margin and both feed margins.
            this.textWidth = item.getWidth() - lp2.width - lp.leftMargin - itemView.getResources().getDimensionPixelOffset(R.dimen.feed_horizontal_margin) * 2;
        }
        // The base bind runs after textWidth is known and before the line limits below, so the
        // limits set here are the last ones this method applies.
        super.bind(item, listener, actionHandler, imageSize, origin);
        if (image != null && textWidth > 0) {
            if (truncated) {
                headline.setMaxLines(5);
            } else {
                Article article = item.article;
                String headlineText = article.getHeadline(true) != null ? article.getHeadline(true).text : "";

                int hlines = 0;
                if (TextUtils.isEmpty(headlineText.trim())) {
                    this.headline.setVisibility(View.GONE);
                } else {
                    this.headline.setVisibility(View.VISIBLE);
                    // Measured with the headline's own paint at textWidth, so the count matches
                    // how the view will wrap the text.
                    hlines = new StaticLayout(headlineText, this.headline.getPaint(), textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true).getLineCount();
                    this.headline.setMaxLines(Math.min(4, hlines));
                }

                if (body != null) {
                    // The body gets what is left of four lines: a 3-line headline leaves 1, while
                    // a 6-line headline is capped at 4 and leaves 0, which hides the body and
                    // clears its text.
                    int bodylines = Math.max(0, 4 - hlines);
                    body.setVisibility(bodylines > 0 ? View.VISIBLE : View.GONE);
                    body.setMaxLines(bodylines);
                    TextScaleUtil.applyBody(body);
                    body.setText(bodylines > 0 ? article.getPlainText() : null);
                }
            }
        }
        TextScaleUtil.applyArticleStyles(headline, null, byline, body);
    }

    @Override
    public void adjustHeight(PdfDocumentController actionHandler,
                             LayoutSize imageSize,
                             Article2 article) {
        if (truncated) {
            StaticLayout staticLayout = new StaticLayout(headline.getText(), headline.getPaint(), textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
            int maxLines = headline.getMaxLines();
            int linesCount = staticLayout.getLineCount();
            // Index of the last headline line shown: a max of 5 with 3 laid-out lines gives index
            // 2, whose bottom is the headline's height. This needs maxLines to be at least 1.
            int actualLines = Math.min(maxLines, linesCount) - 1;
            int headlineHeight = staticLayout.getLineBottom(actualLines);
            ViewGroup.MarginLayoutParams headlineParams = (ViewGroup.MarginLayoutParams) headlineContainer.getLayoutParams();
            // The image is made as tall as the headline text plus its container's layout height
            // and bottom margin.
            int adjustedHeight = headlineHeight + headlineParams.height + headlineParams.bottomMargin;
            ViewGroup.LayoutParams image = this.image.getLayoutParams();
            image.height = adjustedHeight;
        }
        super.adjustHeight(actionHandler, imageSize, article);
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams(int width, Article2 article) {
        // Returns the image's current params with nothing recomputed, so sizes already set on them
        // stay as they are.
        return image.getLayoutParams();
    }
}
