/*
 * A holder whose recycle and bind do nothing, so the row shows its inflated layout unchanged for
 * any item.
 */
package app.articles.preview;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;

import pdf.PdfDocumentController;
import app.article3.ArticleOrigin;
import app.catalog.items2.ListItem;
import app.pagepreview.LayoutSize;
import pelridor.ArticleListener;

public final class PlaceholderViewHolder extends BaseViewHolder {

    public static final int DEFAULT_INDEX = 0;

    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void recycle() {

    }

    /**
     * Every argument is ignored; since nothing is bound, recycle has no state to reset.
     */
    @Override
    public void bind(Service service,
                     ListItem item,
                     ArticleListener listener,
                     PdfDocumentController actionHandler,
                     LayoutSize imageSize,
                     ArticleOrigin origin) {

    }
}
