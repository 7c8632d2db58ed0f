/*
 * Sets the filters' source to the base URL, a slash and the element text. For example, base U and
 * text x.mp4 give U/x.mp4, and a later element overwrites an earlier one.
 */
package app.article2;

import android.sax.EndTextElementListener;

import articles.FiltersState.MediaContext;

public final class FileUrlEndListener implements EndTextElementListener
{
    public final MediaContext context;
    public final String baseUrl;

    public FileUrlEndListener(MediaContext context, String baseUrl)
    {
        this.context = context;
        this.baseUrl = baseUrl;
    }


    @Override
    public void end(String s)
    {
        context.filters.source = baseUrl + "/" + s;
    }
}
