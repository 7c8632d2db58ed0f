/*
 * Pre-draw listener that moves the target vertically before each frame so its centre lines up with
 * the reference view's centre, offset by the anchor's y.
 */
package app.library;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ViewYAligner implements ViewTreeObserver.OnPreDrawListener {

    public final View target;
    public final View reference;
    public final View anchor;

    public ViewYAligner(View target, View anchor, View reference) {
        this.target = target;
        this.anchor = anchor;
        this.reference = reference;
    }

    @Override
    public boolean onPreDraw() {
        // Centre the target vertically on the reference view, shifted by the anchor's y.
        int h = target.getHeight();
        // Both heights are halved with integer division. For example, anchor y 10, reference y 40
        // and reference height 101 give base 10 + 40 + 50 = 100.
        float base = anchor.getY() + reference.getY() + reference.getHeight() / 2;
        target.setY(base - h / 2);
        // Returning true lets the current frame draw.
        return true;
    }
}
