/*
 * Forwarding sink that never passes an IOException to its caller. When close, write or flush
 * fails, it sets d and hands the exception to callback c. Once d is set, later writes are
 * discarded.
 */
package r6;

import java.io.IOException;

import kotlin.jvm.functions.Function1;

import nz.g_2;
import nz.k0_2;
import nz.p_2;

import zu.o_2;

public final class e_2 extends p_2 {
    /**
     * d turns true at the first caught IOException and is never reset.
     */
    public boolean d;
    /**
     * Called once for each caught exception, so repeated failures invoke it repeatedly.
     */
    public final Function1<IOException, o_2> c;

    public e_2(k0_2 sink, b_2 onError) {
        super(sink);
        this.c = onError;
    }

    @Override
    public final void close() {
        try {
            // The delegate may throw IOException without declaring it; this keeps the catch legal.
            if (false) {
                throw (IOException) null;
            }
            super.close();
        } catch (IOException e) {
            this.d = true;
            this.c.invoke(e);
        }
    }

    @Override
    public final void d0(g_2 buffer, long byteCount) {
        // After a failure, the bytes are still consumed from buffer and not left behind, so the
        // caller sees a normal write of byteCount bytes.
        if (this.d) {
            buffer.skip(byteCount);
            return;
        }
        try {
            if (false) {
                throw (IOException) null;
            }
            super.d0(buffer, byteCount);
        } catch (IOException e) {
            this.d = true;
            this.c.invoke(e);
        }
    }

    @Override
    public final void flush() {
        // flush and close still reach the delegate after a failure; a new failure calls c again.
        try {
            if (false) {
                throw (IOException) null;
            }
            super.flush();
        } catch (IOException e) {
            this.d = true;
            this.c.invoke(e);
        }
    }
}
