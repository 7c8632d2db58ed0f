/*
 * Groups fixed int arrays under named static fields for lookup from elsewhere. Nothing in this
 * class reads or changes the values.
 */
package app.gallery;

public final class StyleableAttrs {
    public static final int[] attrsSingle = {2130969461};
    public static final int[] attrsToolbar = {2130968691, 2130968938, 2130969320};
    public static final int[] attrsCard = {2130969150};
    public static final int[] attrsRating = {2130969415, 2130969673};
    public static final int[] attrsDivider = {2130969562};
    public static final int[] attrsPanel = {2130968690, 2130968694, 2130968896, 2130969522};
    /**
     * Code that reads an element by position depends on this order, so inserting or removing a
     * value shifts every later index.
     */
    public static final int[] attrsView = {2130968623, 2130968632, 2130968654, 2130968656, 2130968658, 2130968659, 2130968660,
            2130968670, 2130969082, 2130969101, 2130969106, 2130969108, 2130969127, 2130969573, 2130969613, 2130969674,
            2130969703};
    public static final int[] attrsMenu = {2130969115, 2130969273, 2130969356, 2130969414, 2130969665, 2130969666, 2130969667,
            2130969801};
}
