/*
 * SAX end-of-element listener that stores the element's text in the shared MutableRef as the
 * description, overwriting whatever was held before.
 */
package app.handlers;

import android.sax.EndTextElementListener;

import androidx.annotation.NonNull;

import app.core.MutableRef;

public final class DescriptionEndListener implements EndTextElementListener
{
    @NonNull
    public final MutableRef info;

    public DescriptionEndListener(@NonNull MutableRef info)
    {
        this.info = info;
    }

    @Override
    public final void end(String description)
    {
        info.value = description;
    }

}
