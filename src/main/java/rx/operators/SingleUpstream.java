/*
 * Base for operators wrapping one m3_2 source, kept in the final source field.
 */
package rx.operators;

import com.google.android.gms.internal.play_billing.m3_2;

public abstract class SingleUpstream<T, R> extends m3_2 {

    public final m3_2 source;

    public SingleUpstream(m3_2 source) {
        this.source = source;
    }
}
