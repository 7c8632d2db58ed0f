/*
 * Takes the text of a SAX element when it ends and stores it as the URL on the shared media
 * context's filters, with spaces encoded and a scheme added.
 */
package app.article2;

import android.sax.EndTextElementListener;

import articles.FiltersState.MediaContext;

public final class UrlEndListener implements EndTextElementListener
{
    public final MediaContext context;

    public UrlEndListener(MediaContext context)
    {
        this.context = context;
    }


    @Override
    public void end(String s)
    {
        context.filters.url = s.replace(" ", "%20");
        if (!context.filters.url.startsWith("http")) {
            context.filters.url = "http://" + context.filters.url;
        }
    }
}
