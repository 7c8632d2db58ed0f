/*
 * Function that ignores its argument, sets flag l on the given c_2 cache and returns o_2.a. e_2
 * takes one as its error callback.
 */
package r6;

import kotlin.jvm.functions.Function1;

import zu.o_2;

public final class b_2 implements Function1 {
    public final c_2 b;

    public b_2(c_2 cache) {
        this.b = cache;
    }

    @Override
    public final Object invoke(Object obj) {
        this.b.l = true;
        return o_2.a;
    }
}
