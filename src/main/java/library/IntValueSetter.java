/*
 * Replaces the holder's value with the text parsed as an int, so "42" becomes 42; non-numeric text
 * throws.
 */
package library;

import android.sax.EndTextElementListener;

import app.core.MutableRef;

public final class IntValueSetter implements EndTextElementListener {

    public final MutableRef holder;

    public IntValueSetter(MutableRef holder) { this.holder = holder; }

    @Override
    public final void end(String text) { holder.value = Integer.parseInt(text); }

}
