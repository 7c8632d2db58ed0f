package app.articles.preview;

import messages.CatalogEvent;

/**
 * Receives catalog events and ignores them.
 */
public final class EmptyConsumer implements io.reactivex.functions.Consumer {

    public EmptyConsumer() {
    }

    @Override
    public final void accept(Object o) {
        CatalogEvent event = (CatalogEvent) o;
        int position = OwnerViewHolder.DEFAULT_POSITION;
    }
}
