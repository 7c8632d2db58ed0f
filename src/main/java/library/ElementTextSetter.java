/*
 * Routes the text by kind: kind 0 stores it as issueId on the downloader's item, and kind 1
 * appends it to a list.
 */
package library;

import android.sax.EndTextElementListener;

import java.util.List;

public final class ElementTextSetter implements EndTextElementListener {

    public final int kind;
    public final Object target;

    public ElementTextSetter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(String text) {
        switch (kind) {
            case 0:
                MyLibraryItemDownloader item = (MyLibraryItemDownloader) target;
                item.item.issueId = text;
                break;
            case 1:
            // default shares case 1, so any unknown kind also casts target to List.
            default:
                List list = (List) target;
                list.add(text);
                break;
        }
    }

}
