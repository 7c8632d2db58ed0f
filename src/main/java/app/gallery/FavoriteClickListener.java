/*
 * Handles clicks on the favourite button. When toggling was allowed at bind time, it flips the
 * stored catalog entry's favourite flag, emits the new value to visibilitySubject, refreshes the
 * toolbar and updates the icon.
 */
package app.gallery;

import android.view.View;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.NewspaperView;

public final class FavoriteClickListener
implements View.OnClickListener {

    public final CatalogFavoriteHandler owner;
    public final boolean canToggle;

    public FavoriteClickListener(CatalogFavoriteHandler owner, boolean canToggle) {
        this.owner = owner;
        this.canToggle = canToggle;
    }

    @Override
    public void onClick(View v) {
        // canToggle is fixed when CatalogFavoriteHandler creates the listener, and a false value
        // makes every click do nothing.
        if (canToggle) {
            String pendingArticleId = NewspaperView.pendingArticleId;
            NewspaperView view = owner.view;
            if (view.currentCatalogItem != null) {
                // The flip changes the entry held on the view in place, so the toolbar and later
                // emissions read the new value.
                view.currentCatalogItem.isFavorite = !view.currentCatalogItem.isFavorite;
                view.visibilitySubject.onNext(view.currentCatalogItem.isFavorite);
                view.updateToolbarState();
            }
            // This runs even when currentCatalogItem is null, which shows the empty icon.
            view.favouriteButton.setImageResource(view.currentCatalogItem != null && view.currentCatalogItem.isFavorite
                    ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty);
        }
    }
}
