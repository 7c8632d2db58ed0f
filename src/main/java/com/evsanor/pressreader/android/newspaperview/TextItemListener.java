/*
 * SAX start-element handler that builds a TextLabel from each element's text attribute and appends
 * it to the shared list, so the newest label is always the last element.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.sax.StartElementListener;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.article2.TextLabel;

public final class TextItemListener implements StartElementListener
{
    public final List items;

    /** For the word lists the highlight task parses into. */
    public TextItemListener(List items)
    {
        this.items = items;
    }

    public TextItemListener(ArrayList items)
    {
        this.items = items;
    }

    @Override
    public final void start(Attributes attributes)
    {
        items.add(new TextLabel(attributes.getValue("text")));
    }
}
