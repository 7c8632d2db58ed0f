/*
 * Static helper that removes a path's area from a canvas's current clip region.
 */
package drawing;

import android.graphics.Canvas;
import android.graphics.Path;

public final class CanvasClipper {

    public static void clipOutPath(Canvas canvas, Path path) {
        canvas.clipOutPath(path);
    }
}
