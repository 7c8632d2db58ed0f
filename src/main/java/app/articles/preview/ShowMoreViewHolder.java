/*
 * Finds the show-more text view once and exposes it as a public field; bind and recycle leave it
 * untouched, so it keeps what its layout defines.
 */
package app.articles.preview;

import android.view.View;
import android.widget.TextView;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;

import pdf.PdfDocumentController;
import app.article3.ArticleOrigin;
import app.catalog.items2.ListItem;
import app.pagepreview.LayoutSize;
import pelridor.ArticleListener;

public final class ShowMoreViewHolder extends BaseViewHolder {

    public static final int DEFAULT_INDEX = 0;
    public final TextView showMoreButton;

    public ShowMoreViewHolder(View itemView) {
        super(itemView);
        // The layout must contain show_more_button, or this field holds null.
        showMoreButton = itemView.findViewById(R.id.show_more_button);
    }

    @Override
    public void recycle() {

    }

    /**
     * The item and other arguments are ignored, so every bound row looks the same.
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
