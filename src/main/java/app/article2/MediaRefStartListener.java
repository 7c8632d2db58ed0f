/*
 * Handles a panel reference from a media XML file. Video URL and YouTube references carry both id
 * and source in refId, so the filters are filled, saved and the context completed at once. Any
 * other type names a local mediaContent file, which is parsed with MediaServiceDownloader when its
 * name resolves inside outputDir.
 */
package app.article2;

import android.sax.RootElement;
import android.sax.StartElementListener;
import android.text.TextUtils;

import articles.FiltersState.MediaContext;
import articles.FiltersState.MediaType;
import articles.FiltersState.RefType;

import java.io.File;
import java.io.IOException;

import org.xml.sax.Attributes;

public final class MediaRefStartListener implements StartElementListener
{
    public final MediaContext context;
    public final File outputDir;


    public MediaRefStartListener(MediaContext context, File outputDir)
    {
        this.context = context;
        this.outputDir = outputDir;
    }


    @Override
    public void start(Attributes attributes)
    {
        // RefType.valueOf throws for a missing or unknown refType value.
        context.refType = RefType.valueOf(attributes.getValue("refType"));

        String refId = attributes.getValue("refId");
        if (context.refType == RefType.VideoUrl || context.refType == RefType.YouTubeId) {
            // Video references are given as "id|source"
            String[] parts = refId.split("\\|");
            if (parts.length == 2) {
                context.refId = parts[0];
                context.filters.source = parts[1];
                context.filters.mediaType = context.refType == RefType.VideoUrl ? MediaType.video : MediaType.youtube;

                String videoUrl = FiltersState.getVideoUrl(context.filters.source);
                // A plain video whose source yields a video URL is treated as YouTube, and YouTube
                // sources are then replaced by that URL.
                if (context.filters.mediaType == MediaType.video && !TextUtils.isEmpty(videoUrl)) {
                    context.filters.mediaType = MediaType.youtube;
                }

                if (context.filters.mediaType == MediaType.youtube) {
                    context.filters.source = videoUrl;
                }
                FiltersState.saveState(context.filters);

                context.onComplete();
            }
        } else {
            context.refId = refId;

            String fileName = "mediaContent_" + context.refId + ".xml";
            // Skips the reference when the built name would resolve outside outputDir, such as
            // through .. segments in refId.
            if (!isWithinDir(outputDir, fileName)) {
                return;
            }

            RootElement root = new RootElement("mediaContent");
            root.setStartElementListener(new MediaServiceDownloader(context));
            MediaContext.parse(outputDir, fileName, root);
        }
    }


    /**
     * Resolves both paths canonically and requires the file's path to start with the directory
     * path plus a separator, so a sibling like dirX is not taken for dir. A null dir means the
     * current directory, and an I/O error counts as outside.
     */
    private static boolean isWithinDir(File dir, String fileName)
    {
        try {
            String base = (dir != null ? dir : new File("")).getCanonicalPath();
            String path = new File(dir, fileName).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
