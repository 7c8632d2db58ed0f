/*
 * Replaces the holder's value with the text parsed as an int, so "7" becomes 7; non-numeric text
 * throws.
 */
package library;

import android.sax.EndTextElementListener;

import app.core.MutableRef;

public final class IntegerValueSetter implements EndTextElementListener {

    public final MutableRef holder;

    public IntegerValueSetter(MutableRef holder) { this.holder = holder; }

    @Override
    public final void end(String text) { holder.value = Integer.parseInt(text); }

}
