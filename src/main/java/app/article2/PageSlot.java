/*
 * Pairs a fixed index with a rectangle that stays null until assigned.
 */
package app.article2;

public final class PageSlot
{
    public final int index;
    public LayoutRect rect = null;

    public PageSlot(int index)
    {
        this.index = index;
    }
}
