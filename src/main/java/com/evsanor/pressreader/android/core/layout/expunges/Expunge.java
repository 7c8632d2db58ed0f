/*
 * One expunge: the rectangles it covers on one page of a library item, plus the label, font,
 * colors and border used to paint it.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import java.util.ArrayList;
import java.util.List;

import app.article2.LayoutRect;

public final class Expunge {

    public List<LayoutRect> rects = new ArrayList<>();
    public long libraryItemId;
    public int pageNumber;
    public String label;
    public String fontName;
    public int fontSize;
    public int fontColor;
    public int borderColor;
    public int fillColor;
    public int labelOrientation;
    public BorderThickness borderThickness;
    public BorderStyle borderStyle;

    /**
     * Constant order matters, since stored rows keep these enums as ordinals.
     */
    public enum BorderStyle {
        None,
        Solid
    }

    public enum BorderThickness {
        Thin,
        Medium,
        Thick
    }
}
