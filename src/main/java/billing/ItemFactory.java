/*
 * Builds a new PurchaseProcessor from the provider's current ServiceClient on every get, returned
 * as a plain Object because the Factory is raw.
 */
package billing;

import androidx.annotation.NonNull;

import app.network.client.ServiceClient;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ItemFactory implements Factory {

    @NonNull
    public final Provider<ServiceClient> source;

    public ItemFactory(@NonNull Provider source) {
        this.source = source;
    }

    @NonNull
    @Override
    public final Object get() {
        ServiceClient exp = this.source.get();
        return new PurchaseProcessor(exp);
    }
}
