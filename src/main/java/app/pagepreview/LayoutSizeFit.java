/*
 * Variant of LayoutSize that skips fitting and returns the first media item. It takes videos when
 * that list is non-empty and getMediaItems otherwise. A null page, a null list or an empty list
 * all yield null, since Kotlin's firstOrNull returns null for an empty list.
 */
package app.pagepreview;

import android.content.Context;

import app.article2.Article;
import app.article2.Article2;

import kotlin.collections.CollectionsKt;
import java.util.List;

public final class LayoutSizeFit extends LayoutSize {
    public LayoutSizeFit(Context context, int w, int h) {
        super(context, w, h);
    }

    @Override
    public final Article2 findBestFit(Article page) {
        Article2 bestVideo = null;

        if (page != null) {
            List<Article2> videos = (page.videos == null || page.videos.isEmpty()) ? page.getMediaItems() : page.videos;

            if (videos != null) {
                // Which element CollectionsKt.I returns for an empty list is not shown here.
                bestVideo = CollectionsKt.firstOrNull(videos);
            }
        }

        return bestVideo;
    }
}
