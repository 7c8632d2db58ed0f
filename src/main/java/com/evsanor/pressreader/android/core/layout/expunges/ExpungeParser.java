/*
 * Wires android.sax listeners so that one parse fills the shared expunges list. Each Page start
 * records its page number, each Expunge start adds an entry, and each Rect text adds a rectangle
 * to the current entry. The root's end hands the list to ExpungeDbWriter.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.sax.Element;

import app.core.MutableRef;

import java.util.ArrayList;

import library.MyLibraryItem;

public final class ExpungeParser {
    public final ArrayList<Expunge> expunges = new ArrayList<>();

    public ExpungeParser(final MyLibraryItem libraryItem, Element root) {
        root.setEndElementListener(new ExpungeDbWriter(this, libraryItem));

        MutableRef<Integer> pageNumberHolder = new MutableRef<>();
        MutableRef<Expunge> expungeHolder = new MutableRef<>();

        Element page = root.getChild("http://tempuri.org/", "Page");
        page.setStartElementListener(new PageNumberListener(pageNumberHolder));

        Element expunge = page.getChild("http://tempuri.org/", "Expunge");
        expunge.setStartElementListener(new ExpungeStartListener(this, expungeHolder, libraryItem, pageNumberHolder));

        Element rect = expunge.getChild("http://tempuri.org/", "Rect");
        rect.setEndTextElementListener(new RectTextListener(expungeHolder));
    }
}
