/*
 * Stores each Page element's PageNumber attribute in the shared holder, where ExpungeStartListener
 * reads it for the expunges inside that page. A missing or non-integer value throws
 * NumberFormatException.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.sax.StartElementListener;

import app.core.MutableRef;

import org.xml.sax.Attributes;

public final class PageNumberListener implements StartElementListener {

    public final MutableRef<Integer> pageNumberHolder;

    public PageNumberListener(MutableRef<Integer> pageNumberHolder) {
        this.pageNumberHolder = pageNumberHolder;
    }

    @Override
    public final void start(Attributes attributes) {
        pageNumberHolder.value = Integer.valueOf(attributes.getValue("PageNumber"));
    }
}
