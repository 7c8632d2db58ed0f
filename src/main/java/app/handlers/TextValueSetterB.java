/*
 * SAX end-text listener that stores an element's text in a shared holder. Each match overwrites
 * the last, so the holder keeps the final text seen.
 */
package app.handlers;

import android.sax.EndTextElementListener;

import app.core.MutableRef;

public final class TextValueSetterB implements EndTextElementListener {
   public final MutableRef<String> holder;

   public TextValueSetterB(MutableRef holder) {
      this.holder = holder;
   }

   @Override
   public final void end(String text) {
      this.holder.value = text;
   }
}
