package billing;

import androidx.annotation.NonNull;

import app.network.client.ServiceClient;
import inject.Provider;
import inject.Provider2;
import provider.Lazy;

/**
 * Each get builds a new PurchaseClient from the current service client.
 */
public final class EndpointFactory implements Provider {

    @NonNull
    public final Lazy<ServiceClient> source;

    public EndpointFactory(@NonNull Provider2 source) {
        this.source = source;
    }

    @NonNull
    @Override
    public final Object get() {
        ServiceClient exp = this.source.get();
        return new PurchaseClient(exp);
    }
}
