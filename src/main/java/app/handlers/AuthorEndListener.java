/*
 * SAX end-of-element listener that stores the element's text in the shared MutableRef as the
 * author, replacing any earlier value.
 */
package app.handlers;

import android.sax.EndTextElementListener;

import androidx.annotation.NonNull;

import app.core.MutableRef;

public final class AuthorEndListener implements EndTextElementListener
{
    @NonNull
    public final MutableRef info;

    public AuthorEndListener(@NonNull MutableRef info)
    {
        this.info = info;
    }

    @Override
    public final void end(String author)
    {
        info.value = author;
    }

}
