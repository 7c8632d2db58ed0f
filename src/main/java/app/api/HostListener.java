/*
 * SAX end-text listener that stores a host element's text on the HostResolver. Null or empty text
 * is ignored, so a host set earlier is kept.
 */
package app.api;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

public final class HostListener implements EndTextElementListener {
    public final HostResolver resolver;

    public HostListener(HostResolver hostResolver) {
        this.resolver = hostResolver;
    }

    @Override
    public final void end(String body) {
        HostResolver hostResolver = resolver;
        if (TextUtils.isEmpty(body))
            return;
        hostResolver.host = body;
    }
}
