/*
 * Parses the text as an int into storageMode on the downloader's item; non-numeric text throws
 * NumberFormatException.
 */
package library;

import android.sax.EndTextElementListener;

public final class IntTextSetter implements EndTextElementListener {

    public final MyLibraryItemDownloader state;

    public IntTextSetter(MyLibraryItemDownloader state) { this.state = state; }

    @Override
    public final void end(String text) {
        state.item.storageMode = Integer.parseInt(text);
    }

}
