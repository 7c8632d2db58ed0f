/*
 * Stores the catalog entry received for the open issue on the NewspaperView and refreshes the
 * toolbar. It then sets the favourite button's icon, enabled state, tint and click listener from
 * that entry and from the service list.
 */
package app.gallery;

import android.widget.ImageView;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import app.core.NullableValue;
import io.reactivex.functions.Consumer;
import androidx.core.content.ContextCompat;
public final class CatalogFavoriteHandler
implements Consumer<NullableValue<Newspaper>> {

    public final NewspaperView view;

    public CatalogFavoriteHandler(NewspaperView view) {
        this.view = view;
    }

    @Override
    public void accept(NullableValue<Newspaper> n) {
        NewspaperView v = view;
        // n.value may be empty when the open issue has no catalog entry.
        v.currentCatalogItem = n.value;
        v.updateToolbarState();

        // The button may be absent, and then only the stored entry and the toolbar change.
        if (v.favouriteButton != null) {
            v.favouriteButton.setImageResource(v.currentCatalogItem != null && v.currentCatalogItem.isFavorite
                    ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty);
            // The button is enabled only when the repository lists no services. The same flag
            // picks the tint and is passed to the click listener, which ignores clicks when it is
            // false.
            boolean canToggle = v.serviceRepository.getServices().isEmpty();
            v.favouriteButton.setEnabled(canToggle);
            ImageView button = v.favouriteButton;
            int color = canToggle ? R.color.colorOnSecondary : R.color.colorControlNormal;
            button.setColorFilter(ContextCompat.getColor(v, color));
            // A new listener replaces the old one on each emission, so it carries the latest
            // canToggle.
            v.favouriteButton.setOnClickListener(new FavoriteClickListener(this, canToggle));
        }
    }
}
