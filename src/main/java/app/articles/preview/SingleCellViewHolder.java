/*
 * Binds an article card in a single-cell layout. After the base bind, it measures the headline at
 * the item width less 24dp, caps it at four lines, gives the body the rest, and tags the view with
 * the item's side. createLayoutParams sizes the image to a 3:2 box, and both swipe and drag report
 * false.
 */
package app.articles.preview;

import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.nationalpost.android.R;

import pdf.PdfDocumentController;
import app.article3.ArticleOrigin;
import app.catalog.items2.ArticleItem;
import app.article2.Article;
import app.article2.Article2;
import app.pagepreview.LayoutSize;
import app.pagepreview.TextScaleUtil;
import dimens.DeviceUtils;
import pelridor.ArticleListener;

public final class SingleCellViewHolder extends ArticleCardBase {

    public static final int DEFAULT_WIDTH = 0;

    public SingleCellViewHolder(View view) {
        super(view);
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
        super.bind(item, listener, actionHandler, imageSize, origin);
        // Text width is the item width less 24dp; at zero or less, line fitting is skipped and the
        // base layout stays.
        int w = item.getWidth() - DeviceUtils.dpToPx(24);
        if (w > 0) {
            // Stores item.isLeft() under a string resource id used as the tag key, so it can be
            // read back from the view later.
            itemView.setTag(R.string.home_feed_single_cell_is_left, item.isLeft());
            ArticleItem tag = item;
            Article article = tag.article;
            String headlineText = article.getHeadline(true) != null ? article.getHeadline(true).text : "";
            // Measured with the headline's own paint so the line count matches how the view will
            // wrap.
            StaticLayout staticLayout = new StaticLayout(headlineText, this.headline.getPaint(), w, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
            this.headline.setMaxLines(Math.min(4, staticLayout.getLineCount()));
            if (body != null) {
                // For example, a 1-line headline leaves the body 3 lines, and a 5-line headline
                // leaves none and hides the body, though its text is still set.
                int bodylines = Math.max(0, 4 - staticLayout.getLineCount());
                body.setVisibility(bodylines > 0 ? View.VISIBLE : View.GONE);
                body.setMaxLines(bodylines);
                body.setText(article.getPlainText());
            }
        }
        TextScaleUtil.applyArticleStyles(headline, null, byline, body);
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams(int width, Article2 article) {
        ViewGroup.LayoutParams lp;
        // Uses the image's laid-out width if it has one, or else half of width less three left
        // paddings. For example, 1080 with 24 padding gives 504 wide and 336 high; integer
        // division rounds down.
        int w = image.getWidth() > 0 ? image.getWidth() : (width - 3 * itemView.getPaddingLeft()) / 2;
        lp = image.getLayoutParams();
        lp.width = w;
        lp.height = w * 2 / 3;
        return lp;
    }

    public boolean isSwipeEnabled() {
        return false;
    }

    public boolean isDragEnabled() {
        return false;
    }
}
