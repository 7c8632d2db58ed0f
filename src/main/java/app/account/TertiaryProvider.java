/*
 * An untyped factory whose get builds a new PublicationsSearchFragment on each call, handing it a
 * new empty Bundle; Instance holds one shared factory.
 */
package app.account;

import android.os.Bundle;

import dagger.internal.Factory;
import publications.search.PublicationsSearchFragment;

public final class TertiaryProvider implements Factory {
    @Override
    public final Object get() {
        return new PublicationsSearchFragment(new Bundle());
    }

    public static final class Instance {
        public static final TertiaryProvider INSTANCE = new TertiaryProvider();
    }
}
