/*
 * Builds a new PurchaseClient around the provider's current ServiceClient on every get; nothing is
 * cached.
 */
package billing;

import androidx.annotation.NonNull;

import app.network.client.ServiceClient;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EndpointFactory implements Factory<PurchaseClient> {

    @NonNull
    public final Provider<ServiceClient> source;

    /**
     * The raw Provider must yield a ServiceClient, or get fails with ClassCastException.
     */
    public EndpointFactory(@NonNull Provider source) {
        this.source = source;
    }

    @NonNull
    @Override
    public final PurchaseClient get() {
        ServiceClient exp = this.source.get();
        return new PurchaseClient(exp);
    }
}
