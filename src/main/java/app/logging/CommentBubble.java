/*
 * Page overlay that marks an article's place on a page: it takes the rectangle of the first markup
 * on the article's headline as its bounds and draws an icon bitmap at that rectangle's top right
 * corner. Paints for like and hate colours and for white centred text are static, loaded from app
 * resources when the class loads. Bubbles compare equal by bounds, and the article itself is
 * returned as the tag.
 */
package app.logging;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evsanor.pressreader.android.newspaperview.PageRenderer;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.evsanor.nationalpost.android.R;

import java.util.ArrayList;

import app.article2.Article;
import app.article2.TextBlock;
import app.di.AppComponent3;

public class CommentBubble implements PageRenderer {
    /**
     * Shared by every bubble and set once in the static block, which needs the app component to be
     * available when the class first loads.
     */
    public static final Paint hatePaint;
    public static final Paint likePaint = new Paint();
    public static final TextPaint textPaint = new TextPaint();
    /**
     * Icon drawn by drawPage; this class never assigns it, and while it is null nothing is drawn.
     */
    public Bitmap bitmap;
    public final Article comment;
    /**
     * Copied from the article's priority field at construction.
     */
    public final int commentId;
    /**
     * Page coordinates at scale 1, since drawPage and isVisible multiply them by the scale; stays
     * null when the headline has no markups.
     */
    public RectF bounds;
    public int position;
    public float scale;

    static {
        likePaint.setColor(AppComponent3.current().appContext.getResources().getColor(R.color.comment_bubble_like));
        likePaint.setAntiAlias(true);
        hatePaint = new Paint();
        hatePaint.setColor(AppComponent3.current().appContext.getResources().getColor(R.color.comment_bubble_hate));
        hatePaint.setAntiAlias(true);
        // -1 is 0xFFFFFFFF, opaque white.
        textPaint.setColor(-1);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public CommentBubble(Article article) {
        this.comment = article;
        this.commentId = article.priority;
        TextBlock headline = article.getHeadline(false);
        ArrayList arrayList = headline.markups;
        // Without a markup the bubble has no bounds, so it is never visible and draws nothing.
        if (arrayList != null && arrayList.size() > 0) {
            this.bounds = new RectF(headline.markups.get(0).toRect());
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof CommentBubble) {
            // Equality uses only bounds; a bubble without bounds equals only itself.
            return this == obj || (this.bounds != null && this.bounds.equals(((CommentBubble) obj).bounds));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Kept in step with equals: equal bounds give equal hashes, and a bubble without bounds
        // falls back to identity.
        return bounds == null ? super.hashCode() : bounds.hashCode();
    }

    @Override
    public final RectF getBounds() {
        return bounds;
    }

    /**
     * Draws the bubble's icon centred on the top right corner of its bounds and standing on it
     * (where a tap on the page opens the comment's article); returns where it was drawn, or
     * null when the bubble has no icon or no bounds.
     */
    @Override
    public final RectF drawPage(Canvas canvas, float left, float top, float scale, float minScale, boolean selected, float alpha) {
        Bitmap icon = bitmap;
        if (icon == null || bounds == null) {
            return null;
        }
        // Example: bounds.right 100, scale 2, left 10 and a 40 by 30 icon give x = 200 + 10 - 20 =
        // 190, and y is the scaled top plus top minus 30, so the icon's bottom edge rests on the
        // top of the bounds.
        float x = bounds.right * scale + left - icon.getWidth() / 2f;
        float y = bounds.top * scale + top - icon.getHeight();
        canvas.drawBitmap(icon, x, y, null);
        return new RectF(x, y, x + icon.getWidth(), y + icon.getHeight());
    }

    @Override
    public final boolean isVisible(RectF exposed, float zoom) {
        // Bounds are multiplied by zoom but not shifted, so exposed must be given in the same
        // zoomed page space.
        return bounds != null && RectF.intersects(exposed,
                new RectF(bounds.left * zoom, bounds.top * zoom, bounds.right * zoom, bounds.bottom * zoom));
    }

    /** The comment the bubble stands for. */
    @Override
    public final Object getTag() {
        return comment;
    }
}
