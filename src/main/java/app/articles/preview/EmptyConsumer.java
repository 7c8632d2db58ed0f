/*
 * Rx consumer that casts each incoming catalog update event and does nothing else with it; the
 * cast throws for any other type.
 */
package app.articles.preview;

import app.events.CatalogUpdatedEvent;

public final class EmptyConsumer implements io.reactivex.functions.Consumer {

    public EmptyConsumer() {
    }

    @Override
    public final void accept(Object o) {
        CatalogUpdatedEvent event = (CatalogUpdatedEvent) o;
    }
}
