/*
 * Turns each SAX start element into a screen rectangle for the most recent TextLabel in the shared
 * list. It reads integer x, y, w and h attributes into that rect. When a label gets its first
 * rect, its textSize is set to the rect width divided by the shared paint's measured width of the
 * label text.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Rect;
import android.sax.StartElementListener;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.article2.TextLabel;

public final class ArticleLoadHandler implements StartElementListener {
    public final List items;

    /** For the word lists the highlight task parses into. */
    public ArticleLoadHandler(List list) {
        this.items = list;
    }

    public ArticleLoadHandler(ArrayList arrayList) {
        this.items = arrayList;
    }

    @Override // android.sax.StartElementListener
    public final void start(Attributes attributes) {
        List list = this.items;
        // Assumes a label was already appended for the enclosing element; with an empty list,
        // get(-1) throws.
        TextLabel item = (TextLabel) list.get(list.size() - 1);
        int x = Integer.parseInt(attributes.getValue("x"));
        int y = Integer.parseInt(attributes.getValue("y"));
        // w and h are extents, so for x=10, y=20, w=30, h=5 the rect is (10,20,40,25).
        Rect rect = new Rect(x, y, Integer.parseInt(attributes.getValue("w")) + x, Integer.parseInt(attributes.getValue("h")) + y);
        ArrayList arrayList = item.items;
        arrayList.add(rect);
        if (arrayList.size() == 1) {
            item.textSize = (((Rect) arrayList.get(0)).width() / TextLabel.paint.measureText(item.text));
        }
    }
}
