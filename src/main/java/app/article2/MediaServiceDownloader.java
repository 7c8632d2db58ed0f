/*
 * Reads a mediaContent element's type, version and id into the shared context. It then downloads
 * the matching descriptor from the media service and streams it through SAX listeners for
 * thumbnail, file list, single file, url and the closing element. The download runs on the calling
 * thread, and errors are only logged, so the context keeps whatever was set before a failure.
 */
package app.article2;

import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import articles.FiltersState.MediaContext;
import articles.FiltersState.MediaType;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xml.sax.Attributes;

import logging.Logger2;

public final class MediaServiceDownloader implements StartElementListener
{
    public final MediaContext context;

    public MediaServiceDownloader(MediaContext context)
    {
        this.context = context;
    }


    @Override
    public void start(Attributes attributes)
    {
        context.filters.mediaType = MediaType.parse(attributes.getValue("type"));
        context.version = attributes.getValue("version");
        context.id = attributes.getValue("id");
        // Example: id 12 and version 3 give base URL 12_3.xml/, which the file and thumbnail
        // listeners prefix to their names.
        context.filters.baseUrl = context.id + '_' + context.version + ".xml/";

        String urlString = "http://download.mediaservice.example/mediaservice/" + context.id + '_' + context.version + ".xml";
        try {
            InputStream is = new BufferedInputStream(new URL(urlString).openStream());
            RootElement root = new RootElement("root");
            root.getChild("thumbnail")
                .setEndTextElementListener(new ThumbnailEndListener(context));
            root.getChild("files").getChild("file")
                .setEndTextElementListener(new FileEndListener(context));
            // A top-level file element is resolved against the descriptor URL itself rather than
            // the base URL.
            root.getChild("file")
                .setEndTextElementListener(new FileUrlEndListener(context, urlString));
            root.getChild("url")
                .setEndTextElementListener(new UrlEndListener(context));
            root.setEndElementListener(new ChannelEndListener(context));
            try {
                Xml.parse(is, Xml.Encoding.UTF_8, root.getContentHandler());
            } catch (Exception e) {
                Logger2.logError(e);
            } finally {
                // The stream is closed whether parsing succeeds or fails.
                try {
                    is.close();
                } catch (IOException e) {
                    Logger2.logError(e);
                }
            }
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }
}
