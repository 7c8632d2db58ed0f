/*
 * Holds a target area and picks the article media item that fits it best. The area comes from the
 * given width and height, or from the display when either of them is zero, and the height is cut
 * to 80 percent. findBestFit scales each item to the full width and drops items that are too tall,
 * too enlarged or too wide. Of the rest, it keeps the item whose aspect ratio is nearest 0.67,
 * unless the current best leaves the page too empty.
 */
package app.pagepreview;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import app.article2.Article;
import app.article2.Article2;
import app.article2.LayoutRect;

import java.util.List;

public class LayoutSize {
    public int width;
    public int height;
    /**
     * This is the target width-to-height ratio; findBestFit also uses the literal 0.67f to set the
     * page height.
     */
    private static final float TARGET_RATIO = 0.67f;

    public LayoutSize(Context context, int w, int h) {
        initSize(context, w, h);
    }

    public final void initSize(Context context, int w, int h) {
        if (w == 0 || h == 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            width = dm.widthPixels;
            // Example: a 1080x1920 display gives an area of 1080 by 1536.
            height = (int) (dm.heightPixels * 0.8f);
        } else {
            width = w;
            height = (int) (h * 0.8f);
        }
    }

    public Article2 findBestFit(Article page) {
        Article2 bestVideo = null;
        LayoutRect bestRect = null;
        float bestScale = 0;
        float bestRatio = 0;
        // The page is the full width and 0.67 of it high, so a width of 1080 gives (int) 723.6 =
        // 723.
        Point pageSize = new Point(width, (int) (width * 0.67f));
        // An item's scaled height is checked against the larger side of the area.
        int winSize = Math.max(width, height);

        // page must be non-null. When videos is null or empty, the items come from getMediaItems
        // instead.
        List<Article2> videos = (page.videos == null || page.videos.isEmpty()) ? page.getMediaItems() : page.videos;

        for (Article2 v : videos) {
            float scale = (pageSize.x * 1.0f) / v.rect.width;
            float videoRatio = (v.rect.width * 1.0f) / v.rect.height;

            // Example: at a width of 1080, a 400x300 item scales by 2.7 to 810 high. It passes if
            // 810 is within winSize, the scale of 2.7 is at most 7, and its ratio of 1.33 is under
            // 4.
            if ((v.rect.height * scale) <= winSize && scale <= 7.0f && videoRatio < 4.0f) {
                // A candidate further from the target ratio only wins when the current best leaves the page too empty
                if (bestRect != null) {
                    if (!(Math.abs(videoRatio - TARGET_RATIO) < Math.abs(bestRatio - TARGET_RATIO))) {
                        // For example, with a 670px target and the best item's scaled height at
                        // 300, the coefficient is 0.45, which is below 0.6, so the candidate
                        // wins.
                        float heightCoef = (v.rect.height * scale) < pageSize.y ? ((bestRect.height * bestScale) / pageSize.y) : 1.0f;
                        if (!(heightCoef < 0.6f))
                            continue;
                    }
                }
                bestRect = v.rect;
                bestVideo = v;
                bestRatio = videoRatio;
                bestScale = scale;
            }
        }
        // Returns null when no item passes the size filters.
        return bestVideo;
    }
}
