package app.articles.preview;

import com.google.gson.JsonElement;

import app.activity.CollectionData;
import app.pagepreview.LayoutSize;
import pelridor.ArticleListener;

/**
 * Reads the right-to-left flag from the JSON reply and shows the publication with it.
 */
public final class RightToLeftConsumer implements io.reactivex.functions.Consumer {

    public final OwnerViewHolder viewHolder;
    public final CollectionData publication;
    public final ArticleListener callbacks;
    public final LayoutSize layoutConfig;

    public RightToLeftConsumer(OwnerViewHolder viewHolder,
                               CollectionData publication,
                               ArticleListener callbacks,
                               LayoutSize layoutConfig) {
        this.viewHolder = viewHolder;
        this.publication = publication;
        this.callbacks = callbacks;
        this.layoutConfig = layoutConfig;
    }

    @Override
    public final void accept(Object o) {
        JsonElement element = (JsonElement) o;
        // Expects Newspaper.IsRightToLeft in the reply; if a member is missing, a
        // NullPointerException or cast exception is thrown.
        boolean isRtl = element.getAsJsonObject()
                .get("Newspaper")
                .getAsJsonObject()
                .get("IsRightToLeft")
                .getAsBoolean();
        viewHolder.showPublication(publication, isRtl, callbacks, layoutConfig);
    }
}
