/*
 * Stores the inverse of a boolean text as an int: "true" in any letter case gives 0, and any other
 * text, such as "1" or "yes", gives 1.
 */
package library;

import android.sax.EndTextElementListener;

public final class InverseFlagSetter implements EndTextElementListener {

    public final MyLibraryItemDownloader state;

    public InverseFlagSetter(MyLibraryItemDownloader state) { this.state = state; }

    @Override
    public final void end(String text) {
        state.item.flags = Boolean.parseBoolean(text)? 0 : 1;
    }

}
