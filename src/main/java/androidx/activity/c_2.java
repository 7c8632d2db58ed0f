/*
 * Function0 whose invoke passes the captured f_2 owner to the static f_2.s and returns that
 * result.
 */
package androidx.activity;

import kotlin.jvm.functions.Function0;

public final class c_2 implements Function0 {
    public final f_2 b;

    public c_2(f_2 owner) {
        this.b = owner;
    }

    @Override
    public final Object invoke() {
        return f_2.s(this.b);
    }
}
