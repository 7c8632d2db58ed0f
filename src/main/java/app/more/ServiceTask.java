package app.more;

import com.evsanor.pressreader.android.core.Service;

import app.articles.preview.NewspaperItemViewHolder;
import app.di.AppComponent;

public final class ServiceTask implements io.reactivex.functions.Action {
    public final int kind;
    public final Object payload;

    public ServiceTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Only the favorite toggle (account.MultiClickListener) builds this task; it takes a NewspaperItemViewHolder.
        switch (this.kind) {
            default:

                NewspaperItemViewHolder newspaperItemViewHolder = (NewspaperItemViewHolder) payload;

                // Copies isFavorite into the newspaper, then refreshes the favourite display.
                newspaperItemViewHolder.newspaper.isFavorite = newspaperItemViewHolder.isFavorite;
                newspaperItemViewHolder.updateFavoriteState();
        }
    }
}
