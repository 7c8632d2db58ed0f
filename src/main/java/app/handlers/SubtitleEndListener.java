/*
 * SAX end-of-element listener that writes the element's text into the shared MutableRef as the
 * subtitle, replacing its previous value.
 */
package app.handlers;

import android.sax.EndTextElementListener;

import androidx.annotation.NonNull;

import app.core.MutableRef;

public final class SubtitleEndListener implements EndTextElementListener
{
    @NonNull
    public final MutableRef info;

    public SubtitleEndListener(@NonNull MutableRef info)
    {
        this.info = info;
    }

    @Override
    public final void end(String subtitle)
    {
        info.value = subtitle;
    }

}
