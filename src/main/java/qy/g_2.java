/*
 * Interface with plain calls a, b and h, and one suspending call d that takes only a continuation.
 */
package qy;

import zu.o_2;

public interface g_2 {
    void a();

    int b();

    Object d(dv.d_2<? super o_2> continuation);

    boolean h();
}
