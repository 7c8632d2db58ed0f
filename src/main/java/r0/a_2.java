/*
 * Thin wrapper that forwards a target, a writer and a callback to its own g_2 instance.
 */
package r0;

import q0.w_2;
import q0.y2_2;

public final class a_2 {
    public final g_2 a = new g_2();

    public final void a(q0.d_2 target, y2_2 writer, w_2.a_2 callback) {
        this.a.c(target, writer, callback);
    }
}
