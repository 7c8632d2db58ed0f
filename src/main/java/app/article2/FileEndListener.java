/*
 * Appends each file name from a media-service file list to the shared filters' files list as a
 * full URL, creating the list on first use.
 */
package app.article2;

import android.sax.EndTextElementListener;

import articles.FiltersState.MediaContext;

import java.util.ArrayList;

public final class FileEndListener implements EndTextElementListener
{
    public final MediaContext context;

    public FileEndListener(MediaContext context)
    {
        this.context = context;
    }


    @Override
    public void end(String s)
    {
        if (context.filters.files == null) {
            context.filters.files = new ArrayList<>();
        }
        // Spaces become %20, so file a b.jpg under base B gives Ba%20b.jpg.
        context.filters.files.add(context.filters.baseUrl + s.replace(" ", "%20"));
    }
}
