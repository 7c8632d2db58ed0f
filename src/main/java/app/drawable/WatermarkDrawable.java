/*
 * Draws the class-wide logo centred on the canvas, at half the canvas width unless targetWidth is
 * set, with height scaled to keep the logo's proportions. An instance switches to its own copy the
 * first time setAlpha is called, leaving the shared logo's alpha untouched.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.di.AppContext;

import com.evsanor.nationalpost.android.R;

public final class WatermarkDrawable extends Drawable {
    /**
     * Loaded during class initialisation, so AppContext.current() must already be available;
     * mutate() keeps the alpha set below off other drawables from this resource.
     */
    public static final Drawable logoDrawable = AppContext.current().appContext.getResources().getDrawable(R.drawable.logotype_stack_transparent).mutate();
    public Drawable cachedDrawable;
    public int targetWidth = 0;

    static {
        logoDrawable.setAlpha(25);
    }

    @Override
    public final void draw(Canvas canvas) {
        Drawable drawable = this.cachedDrawable;
        if (drawable == null) {
            drawable = logoDrawable;
        }
        int width = this.targetWidth;
        if (width == 0.0F) {
            width = (int) (canvas.getWidth() / 2.0F);
        }
        // Height keeps the drawable's aspect ratio for the chosen width.
        int height = (int) (drawable.getIntrinsicHeight() * width * 1.0F / drawable.getIntrinsicWidth());
        Rect rect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        // Example: a 1000×800 canvas with targetWidth 0 gives width 500; a 200×100 logo then gets
        // height 250 and bounds left 250, top 275, right 750, bottom 525.
        rect.right = (rect.left = (canvas.getWidth() - width) / 2) + width;
        rect.bottom = (rect.top = (canvas.getHeight() - height) / 2) + height;
        drawable.setBounds(rect);
        drawable.draw(canvas);
    }

    @Override
    public final int getOpacity() {
        return 0;
    }

    @Override
    public final void setAlpha(int alpha) {
        if (this.cachedDrawable == null) {
            Drawable.ConstantState constantState = logoDrawable.getConstantState();
            Drawable drawable = constantState.newDrawable().mutate();
            this.cachedDrawable = drawable;
        }
        this.cachedDrawable.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
