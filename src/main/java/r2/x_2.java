/*
 * Registry of animation tooling data: five insertion-ordered maps exposed through getters, a set g
 * of tracked b0_2 objects, a set h of keys already handled, and a change callback a. b picks up
 * the object that b0_2.a_2.a reports, and h runs work once per key.
 */
package r2;

import androidx.compose.animation.tooling.ComposeAnimation;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class x_2 {
    public final kotlin.jvm.functions.Function0<zu.o_2> a;
    public final LinkedHashMap b;
    public final LinkedHashMap c;
    public final LinkedHashMap d;
    public final LinkedHashMap e;
    public final LinkedHashMap f;
    public final LinkedHashSet<b0_2> g;
    public final LinkedHashSet<Object> h;
    public final Object i;

    public x_2() {
        // The default constructor uses q_2.h as the change callback a.
        this(q_2.h);
    }

    /**
     * Static entry point that only calls b on the given registry.
     */
    public static final void a(x_2 registry) {
        registry.b();
    }

    public final void b() {
        boolean flag = b0_2.a;
        // Only a non-null result is recorded. g is a set, so adding the same object again keeps
        // one entry at its first position.
        b0_2 current = b0_2.a_2.a();
        if (current != null) {
            this.g.add(current);
            ComposeAnimation animation = (ComposeAnimation) current;
        }
    }

    /**
     * The getter names do not match the field names: c returns d, d returns f, e returns c, f
     * returns e, and g returns b.
     */
    public final LinkedHashMap c() {
        return this.d;
    }

    public final LinkedHashMap d() {
        return this.f;
    }

    public final LinkedHashMap e() {
        return this.c;
    }

    public final LinkedHashMap f() {
        return this.e;
    }

    public final LinkedHashMap g() {
        return this.b;
    }

    // Runs the callback only the first time a key is seen; the callback runs outside the lock.
    public final void h(kotlin.jvm.functions.Function1 callback, Object key) {
        synchronized (this.i) {
            if (this.h.contains(key)) {
                return;
            }
            this.h.add(key);
        }
        // The key is marked before the callback runs. A callback that throws is therefore never
        // retried, and a second caller returns even while the first callback is still running.
        callback.invoke(key);
    }

    public x_2(kotlin.jvm.functions.Function0<zu.o_2> onChanged) {
        this.a = onChanged;
        this.b = new LinkedHashMap<>();
        this.c = new LinkedHashMap<>();
        this.d = new LinkedHashMap<>();
        this.e = new LinkedHashMap<>();
        this.f = new LinkedHashMap<>();
        this.g = new LinkedHashSet<>();
        this.h = new LinkedHashSet<>();
        // i is the lock for h's check-and-add on the seen-key set.
        this.i = new Object();
    }
}
