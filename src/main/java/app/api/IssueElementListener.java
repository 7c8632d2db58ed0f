package app.api;

import android.sax.StartElementListener;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * The issue element of the get-issues reply starts: each of its attributes (result, price,
 * price-formatted, cid, date...) is put in the reply's extras under its own name, replacing an
 * earlier value.
 */
public final class IssueElementListener implements StartElementListener {

    public final HashMap<String, String> extras;

    public IssueElementListener(HashMap<String, String> extras) {
        this.extras = extras;
    }

    @Override
    public final void start(Attributes attributes) {
        for (int i = 0; i < attributes.getLength(); i++) {
            extras.put(attributes.getLocalName(i), attributes.getValue(i));
        }
    }
}
