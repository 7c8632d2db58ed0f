/*
 * Exposes a one-element int array holding a single resource id, built once at class load.
 */
package com.evsanor.pressreader.android.newspaperview;

public final class StyleableAttrs
{
    public static final int[] attrs;

    static
    {
        int[] ids = new int[1];
        ids[0] = 2130969516;
        attrs = ids;
    }
}
