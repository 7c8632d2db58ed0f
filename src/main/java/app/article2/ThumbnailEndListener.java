/*
 * Stores the thumbnail name with spaces escaped as %20 and starts its download under the filters'
 * base URL; for example, base B and a b.png fetch Ba%20b.png.
 */
package app.article2;

import android.sax.EndTextElementListener;

import articles.FiltersState.MediaContext;

public final class ThumbnailEndListener implements EndTextElementListener
{
    public final MediaContext context;

    public ThumbnailEndListener(MediaContext context)
    {
        this.context = context;
    }


    @Override
    public void end(String s)
    {
        context.filters.fileName = s.replace(" ", "%20");
        FiltersState.downloadFile(context.filters.baseUrl + context.filters.fileName);
    }
}
