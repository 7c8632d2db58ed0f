/*
 * Provider that returns a new PublicationViewModel on every get. SingletonHolder keeps one shared
 * factory, created when the holder class is first initialized.
 */
package app.purchase;

import javax.inject.Provider;

public final class PublicationViewModelFactory implements Provider {

    public static final class SingletonHolder {
        public static final PublicationViewModelFactory instance = new PublicationViewModelFactory();
    }

    @Override
    public final Object get() {
        return new PublicationViewModel();
    }
}
