/*
 * Interface with plain calls c, e and g, and one suspending call f that takes an object and a
 * continuation.
 */
package qy;

import zu.o_2;

public interface a_2 {
    boolean c(Object obj);

    boolean e();

    Object f(Object obj, dv.d_2<? super o_2> continuation);

    void g(Object obj);
}
