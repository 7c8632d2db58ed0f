/*
 * Holds the shared NO_OWNER marker symbol and builds new d_2 instances by passing false.
 */
package qy;

import my.e0_2;

public final class f_2 {
    public static final e0_2 a = new e0_2("NO_OWNER");

    public static d_2 a() {
        return new d_2(false);
    }
}
