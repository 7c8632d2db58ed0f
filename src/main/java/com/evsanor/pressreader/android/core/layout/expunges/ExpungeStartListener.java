/*
 * Builds an Expunge from each Expunge element's attributes as the element starts. It stamps the
 * entry with the item's rowId and the page number the enclosing Page stored, appends it to the
 * parser's list and makes it the holder's current entry for its Rect children.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.sax.StartElementListener;

import app.core.MutableRef;

import library.MyLibraryItem;

import org.xml.sax.Attributes;

public final class ExpungeStartListener implements StartElementListener {


    public final ExpungeParser parser;
    public final MutableRef<Expunge> expungeHolder;
    public final MyLibraryItem libraryItem;
    public final MutableRef<Integer> pageNumberHolder;

    public ExpungeStartListener(ExpungeParser parser, MutableRef<Expunge> expungeHolder, MyLibraryItem libraryItem, MutableRef<Integer> pageNumberHolder) {
        this.parser = parser;
        this.expungeHolder = expungeHolder;
        this.libraryItem = libraryItem;
        this.pageNumberHolder = pageNumberHolder;
    }

    @Override
    public final void start(Attributes attributes) {
        Expunge expunge = new Expunge();
        expungeHolder.value = expunge;
        expunge.libraryItemId = libraryItem.rowId;
        expunge.pageNumber = pageNumberHolder.value;
        expunge.label = attributes.getValue("Label");
        // A missing or non-integer numeric attribute makes parseInt throw NumberFormatException.
        expunge.labelOrientation = Integer.parseInt(attributes.getValue("LabelOrientation"));
        expunge.fontName = attributes.getValue("FontName");
        expunge.fontSize = Integer.parseInt(attributes.getValue("FontSize"));
        // Colors come without an alpha channel; make them fully opaque
        expunge.fontColor = Integer.parseInt(attributes.getValue("FontColor")) | 0xFF000000;
        // valueOf needs the exact constant name, such as Solid or Thick; any other text throws
        // IllegalArgumentException.
        expunge.borderStyle = Expunge.BorderStyle.valueOf(attributes.getValue("BorderStyle"));
        expunge.borderThickness = Expunge.BorderThickness.valueOf(attributes.getValue("BorderThickness"));
        // For example, 16711680 (0xFF0000) becomes 0xFFFF0000, which is opaque red.
        expunge.borderColor = Integer.parseInt(attributes.getValue("BorderColor")) | 0xFF000000;
        expunge.fillColor = Integer.parseInt(attributes.getValue("FillColor")) | 0xFF000000;

        parser.expunges.add(expunge);
    }
}
