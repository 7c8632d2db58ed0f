/*
 * Loops, each time calling writer.G, calling target.e when x2_2.g flags the group at writer.t, and
 * then calling writer.i. It stops once index lies strictly between writer.t and writer.s, or when
 * index and writer.t are both zero.
 */
package r0;

import q0.x2_2;
import q0.y2_2;

public final class f_2 {
    public static final void a(y2_2 writer, q0.d_2<Object> target, int index) {
        while (true) {
            int current = writer.t;
            // Example: with index 5, t 3 and s 10, it returns at once.
            if (index <= current || index >= writer.s) {
                if (current != 0 || index != 0) {
                    writer.G();
                    if (x2_2.g(writer.b, writer.o(writer.t))) {
                        target.e();
                    }
                    writer.i();
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    }
}
