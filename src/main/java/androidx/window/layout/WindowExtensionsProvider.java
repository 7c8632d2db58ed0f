/*
 * Exposes a per-activity window layout stream and, through a nested singleton, a shared extensions
 * instance. Loading Companion reads the Kotlin class's simple name without keeping it, then
 * assigns WindowExtensionsImpl.INSTANCE to extensions.
 */
package androidx.window.layout;

import android.app.Activity;

import kotlin.jvm.internal.Reflection;

import streams.ValueStream;

public interface WindowExtensionsProvider {
    public static final Companion companion = Companion.$$INSTANCE;

    ValueStream windowLayoutInfoFlow(Activity activity);

    public static final class Companion {
        public static final WindowExtensionsImpl extensions;
        public static final Companion $$INSTANCE = new Companion();

        static {
            Reflection.getOrCreateKotlinClass(WindowExtensionsProvider.class).getSimpleName();
            extensions = WindowExtensionsImpl.INSTANCE;
        }
    }
}
