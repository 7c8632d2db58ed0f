/*
 * Shows a JsonItem's JSON content as the text of a single text view.
 */
package app.articles.preview;

import android.view.View;
import android.widget.TextView;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;

import pdf.PdfDocumentController;
import app.article3.ArticleOrigin;
import app.catalog.items2.JsonItem;
import app.catalog.items2.ListItem;
import app.pagepreview.LayoutSize;
import pelridor.ArticleListener;

public final class TextItemViewHolder extends BaseViewHolder {

    public static final int DEFAULT_INDEX = 0;
    public final TextView text;

    public TextItemViewHolder(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.text);
    }

    /**
     * Nothing is held between binds, since each bind overwrites the text.
     */
    @Override
    public void recycle() {

    }

    @Override
    public void bind(Service service,
                     ListItem item,
                     ArticleListener listener,
                     PdfDocumentController actionHandler,
                     LayoutSize imageSize,
                     ArticleOrigin origin) {
        // The item must be a JsonItem, or the cast throws ClassCastException; the text is replaced
        // on every bind.
        text.setText(((JsonItem) item).getJson());
    }
}
