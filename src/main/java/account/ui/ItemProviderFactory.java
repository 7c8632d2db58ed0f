package account.ui;

import app.catalog.ItemState;
import app.catalog.NightEditionCache;

import dagger.internal.Factory;

import dagger.internal.Provider;

/**
 * Factory whose result depends on the variant:
 * 0 wraps a ServiceToAccountItemMapper into an AccountItemListMapper,
 * any other value wraps an ItemState into a NightEditionCache.
 */
public final class ItemProviderFactory implements Factory {

    public final int variant;
    public final Provider provider;

    public ItemProviderFactory(Provider provider, int variant) {
        this.variant = variant;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        // The cast applied depends on the variant, so the provider passed in must yield a
        // ServiceToAccountItemMapper for 0 and an ItemState for anything else, or get() throws
        // ClassCastException.
        switch (this.variant) {
            case 0:
                return new AccountItemListMapper((ServiceToAccountItemMapper) this.provider.get());
            default:
                return new NightEditionCache((ItemState) this.provider.get());
        }
    }
}
