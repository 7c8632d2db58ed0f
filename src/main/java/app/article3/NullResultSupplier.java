package app.article3;

import kotlin.jvm.functions.Function0;
/**
 * Zero-argument function that always returns null.
 */
public final class NullResultSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return null;
    }
}
