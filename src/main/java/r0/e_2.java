/*
 * Listener that first passes each call to the wrapped b when b also implements e2_2. If b does not
 * implement it, or answers null or IGNORED, the scope and value are queued as a pair on the shared
 * holder c, and SCHEDULED is returned.
 */
package r0;

import app.collections3.c0_2;

import java.util.Collection;

import q0.b2_2;
import q0.e0_2;
import q0.e2_2;
import q0.h1_2;
import q0.u0_2;

import zu.h_2;

public final class e_2 implements e2_2 {
    public final e0_2 b;
    public final h1_2 c;

    public e_2(e0_2 b, h1_2 c) {
        this.b = b;
        this.c = c;
    }

    @Override
    public final u0_2 c(b2_2 scope, Object obj) {
        u0_2 result;
        e0_2 b = this.b;
        e2_2 listener = b instanceof e2_2 ? (e2_2) b : null;
        // A null answer from b is treated the same as IGNORED.
        if (listener == null || (result = listener.c(scope, obj)) == null) {
            result = u0_2.IGNORED;
        }
        if (result == u0_2.IGNORED) {
            h1_2 holder = this.c;
            Collection<h_2<b2_2, s0.b_2<Object>>> pending = (Collection) holder.f;
            // A null obj queues a pair with null values, not an empty set.
            s0.b_2<Object> values = null;
            if (obj != null) {
                values = new s0.b_2<>();
                values.add(obj);
            }
            // The current list and the new pair go to c0_2.W, and its result replaces holder.f.
            holder.f = c0_2.W(pending, new h_2<>(scope, values));
            result = u0_2.SCHEDULED;
        }
        return result;
    }

    /**
     * No-op: this listener acts only in c, and b is a no-op as well.
     */
    @Override
    public final void a(Object obj) {
    }

    @Override
    public final void b() {
    }
}
