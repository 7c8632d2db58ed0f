package app.article3;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

/**
 * Works like ArticleBitmapTarget but takes a drawable as it is. It prefers the secondary logo and
 * always clears the main logo's text.
 */
public final class ArticleDrawableTarget extends q8.c_2 {
    public final ArticleDetailsView view;

    public ArticleDrawableTarget(ArticleDetailsView view) {
        this.view = view;
    }
    @Override
    public final void d(Object source, r8.d_2 transition) {
        Drawable drawable = (Drawable) source;
        ArticleDetailsView view = this.view;
        TextView t = view.secondaryLogoView;
        TextView h = view.logoView;
        if (t != null) {
            t.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            h.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        h.setText(null);
    }
    /**
     * On a load error nothing happens, so the logo keeps its text.
     */
    @Override
    public final void n(Drawable errorDrawable) {
    }
}
