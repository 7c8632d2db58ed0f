/*
 * Integer rectangle stored as origin plus size, parsed from "left top width height" text and
 * converted to an Android Rect or a scaled RectF.
 */
package app.article2;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

public final class LayoutRect {
    public int left;
    public int top;
    public int width;
    public int height;

    public LayoutRect() {
    }

    public LayoutRect(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public LayoutRect(RectF rect) {
        this.left = (int) rect.left;
        this.top = (int) rect.top;
        // Width and height are truncated after the float subtraction.
        this.width = (int) rect.width();
        this.height = (int) rect.height();
    }

    /**
     * Null input, fewer than four tokens or any other exception gives null, and tokens past the
     * fourth are ignored. The split is on single spaces, so "10  20 30 40" yields "10", "", "20",
     * "30", which gives left 10, top 0, width 20 and height 30.
     */
    public static LayoutRect parseRect(String rtect) {
        try {
            LayoutRect rectToReturn = new LayoutRect();
            String[] dims = rtect.split(" ");
            String xStr = dims[0];
            String yStr = dims[1];
            String widthStr = dims[2];
            String heightStr = dims[3];

            rectToReturn.left = parseCoordinate(xStr);
            rectToReturn.top = parseCoordinate(yStr);
            rectToReturn.width = parseCoordinate(widthStr);
            rectToReturn.height = parseCoordinate(heightStr);

            return rectToReturn;
        } catch (Exception e) {
            return null;
        }
    }

    public static int parseCoordinate(String coord) {
        if (TextUtils.isEmpty(coord)) {
            return 0;
        }
        // Plain integers are parsed directly; a failure such as "1e3" falls through to float
        // parsing, which gives 1000.
        if (!coord.contains(",") && !coord.contains(".")) {
            try {
                return Integer.parseInt(coord);
            } catch (Throwable ignored) {
            }
        }

        float val;
        try {
            val = Float.parseFloat(coord);
        } catch (Throwable e) {
            return 0;
        }
        // Truncates toward zero: "12.7" gives 12 and "-3.5" gives -3, while a comma form like
        // "1,5" fails float parsing and gives 0.
        return (int) val;
    }

    public Rect toRect(){
        // Right and bottom are computed as left+width and top+height.
        return new Rect(left, top, left + width, top + height);
    }

    /** Same as toRectF: the rect scaled, as the render view names it. */
    public RectF scaled(float multiply) {
        return toRectF(multiply);
    }

    public RectF toRectF(float multiply){
        // Every edge is scaled: left 10, width 20 and multiply 1.5 give left 15 and right 45.
        return new RectF(left * multiply, top * multiply,
                (left + width) * multiply, (top + height) * multiply);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LayoutRect that = (LayoutRect) o;

        if (left != that.left) return false;
        if (top != that.top) return false;
        if (width != that.width) return false;
        return height == that.height;
    }

    @Override
    public int hashCode() {
        int result = left;
        result = 31 * result + top;
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }
}
