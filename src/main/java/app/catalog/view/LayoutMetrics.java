/*
 * Derives the grid geometry for catalog pages: a column count and a square item size from the
 * screen size, the side gap and the issue shadow's padding. The constructor reads the display
 * metrics and the drawable padding, then calls measure, which can be called again later with new
 * dimensions. Mode 0 fits rows into the screen height and mode 1 fits columns into the width.
 * adjustColumnCount can add one column for hub layouts on some low-density tablets.
 */
package app.catalog.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.evsanor.nationalpost.android.R;

import dimens.DeviceUtils;

public final class LayoutMetrics {
    public boolean isPortrait;
    public int columnCount;
    public int itemSize;
    public int width;

    public final boolean hub;
    public final int gap;
    public final Rect padding;

    public LayoutMetrics(Context context, boolean isHub) {
        // 0 measures against the screen height, 1 against the screen width
        int layoutMode = DeviceUtils.isTablet() ? 0 : 1;
        this.hub = isHub;

        if (DeviceUtils.isTablet()) {
            this.gap = (int) (DeviceUtils.density * 16.0f);
        } else {
            this.gap = (int) (DeviceUtils.density * 14.0f);
        }
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        this.isPortrait = displayMetrics.widthPixels >= displayMetrics.heightPixels;
        Drawable drawable = context.getResources().getDrawable(R.drawable.issue_shadow);
        Rect rect = new Rect();
        drawable.getPadding(rect);
        // Left, right and top shadow padding are raised to at least 8dp; bottom keeps the
        // drawable's own value.
        int minPadding = (int) (DeviceUtils.density * 8.0f);
        rect.left = Math.max(minPadding, rect.left);
        rect.right = Math.max(minPadding, rect.right);
        rect.top = Math.max(minPadding, rect.top);
        this.padding = rect;

        measure(displayMetrics.widthPixels, displayMetrics.heightPixels, layoutMode);
    }

    public final void measure(int screenWidth, int screenHeight, int layoutMode) {
        this.isPortrait = screenWidth >= screenHeight;
        this.width = screenWidth;
        Rect pad = this.padding;
        if (layoutMode == 0) {
            // Mode 0 subtracts 44dp from the height and counts how many items of 190dp (times 1.36
            // on phones) fit. Example: tablet, density 1, height 800, top and bottom padding 8:
            // 756 / 190 = 3 columns, item size = (772 / 3 - 16) = 241.
            float vert = screenHeight - DeviceUtils.density * 44.0f;
            float baseSize = DeviceUtils.dpToPx(190);
            this.columnCount = Math.max(2, adjustColumnCount(screenWidth, screenHeight, (int) (vert / ((DeviceUtils.isTablet() ? 1.0f : 1.36f) * baseSize))));
            float ratio = 1.0f / (DeviceUtils.isTablet() ? 1.0f : 1.36f);
            float top = pad.top;
            float bottom = pad.bottom;
            this.itemSize = (int) (((vert + top + bottom) / this.columnCount - top - bottom) * ratio);
            Math.max(2, (int) (vert / DeviceUtils.dpToPx(124)));
        }
        else {
            // Mode 1 subtracts both gaps and the side padding from the width, then divides by the
            // column count, which is at least 2. Example: width 1080, gap 42, padding 24 per side
            // and 570 for 190dp: 948 / 570 = 1, raised to 2, so the item size is 474.
            float horiz = (float) screenWidth - this.gap * 2 - (pad.left + pad.right);
            this.itemSize = (int) (horiz / (this.columnCount = Math.max(2, adjustColumnCount(screenWidth, screenHeight, (int) (horiz / DeviceUtils.dpToPx(190))))) * 1.0f);
        }
    }

    public final int adjustColumnCount(int screenWidth, int screenHeight, int columns) {
        // Adds one column only when all of these hold: hub layout, isPortrait false, density at
        // most 1.5, tablet, screen size category below 4, and an aspect ratio under 1.4.
        return (this.hub && !this.isPortrait && DeviceUtils.density <= 1.5f && DeviceUtils.isTablet() && DeviceUtils.screenSizeCategory < 4 && (float) Math.max(screenWidth, screenHeight) / Math.min(screenWidth, screenHeight) < 1.4f) ? columns + 1 : columns;
    }

    @Override
    public final String toString() {
        // Height is the item size scaled by 1.36 on phones and by 1 on tablets.
        int height = (int) ((DeviceUtils.isTablet() ? 1 : 1.36f) * this.itemSize);
        return new StringBuilder().append("Height=").append(height).append(" Width=").append(this.itemSize).append(" Hub=").append(this.hub).toString();
    }
}
