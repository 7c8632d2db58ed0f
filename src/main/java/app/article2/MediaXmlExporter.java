/*
 * When its element ends, parses the media file for the current mediaId in outputDir and sends each
 * view/mainPanel/panel element to MediaRefStartListener.
 */
package app.article2;

import android.sax.EndElementListener;
import android.sax.RootElement;

import articles.FiltersState.MediaContext;

import java.io.File;

public final class MediaXmlExporter implements EndElementListener
{
    public final MediaContext context;
    public final File outputDir;


    public MediaXmlExporter(MediaContext context, File outputDir)
    {
        this.context = context;
        this.outputDir = outputDir;
    }


    @Override
    public void end()
    {
        RootElement root = new RootElement("root");
        root.getChild("view").getChild("mainPanel").getChild("panel")
            .setStartElementListener(new MediaRefStartListener(context, outputDir));
        MediaContext.parse(outputDir, "media_" + context.filters.mediaId + ".xml", root);

        // Saving after the parse records whatever the panel listeners set.
        FiltersState.saveState(context.filters);
    }
}
