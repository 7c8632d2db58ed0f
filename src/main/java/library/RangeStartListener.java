/*
 * Creates a new PageRange for each range element, reads its From and To bounds, adds it to ranges
 * and leaves it in the holder for the text listeners that follow.
 */
package library;

import android.sax.StartElementListener;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import pages.PageRange;
import app.core.MutableRef;

public final class RangeStartListener implements StartElementListener {

    public final MutableRef holder;
    public final List ranges;

    public RangeStartListener(MutableRef holder, ArrayList ranges) {
        this.holder = holder;
        this.ranges = ranges;
    }

    @Override
    public final void start(Attributes attrs) {
        holder.value = new PageRange();
        PageRange range = (PageRange) holder.value;
        // Attribute names are case-sensitive; a missing or non-numeric bound throws before the
        // range is added.
        range.from = Integer.parseInt(attrs.getValue("From"));
        range.to = Integer.parseInt(attrs.getValue("To"));
        ranges.add(range);
    }

}
