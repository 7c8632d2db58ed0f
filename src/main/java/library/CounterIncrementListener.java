/*
 * Counts elements: each end adds one to the Integer in the holder, so 4 becomes 5.
 */
package library;

import android.sax.EndTextElementListener;

import app.core.MutableRef;

public final class CounterIncrementListener implements EndTextElementListener {

    public final MutableRef holder;

    public CounterIncrementListener(MutableRef holder) { this.holder = holder; }

    @Override
    public final void end(String text) {
        // The holder must already hold an Integer, because an empty holder throws on unboxing.
        holder.value = (Integer)holder.value + 1;
    }

}
