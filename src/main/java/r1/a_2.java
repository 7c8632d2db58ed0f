/*
 * Every default ignores its arguments. O and a0 return the constant h1.e_2.b. The suspending t and
 * y0 return a new v_2 that wraps v_2.b. An implementer therefore overrides only the hooks it
 * needs.
 */
package r1;

import w2.v_2;

public interface a_2 {
    default long O(long first, int source, long second) {
        int ignored = h1.e_2.e;
        return h1.e_2.b;
    }

    default long a0(int source, long value) {
        int ignored = h1.e_2.e;
        return h1.e_2.b;
    }

    default Object t(long first, long second, dv.d_2<? super v_2> continuation) {
        long zero = v_2.b;
        return new v_2(zero);
    }

    default Object y0(long value, dv.d_2<? super v_2> continuation) {
        long zero = v_2.b;
        return new v_2(zero);
    }
}
