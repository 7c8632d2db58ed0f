/*
 * Base dialog that sizes its window from the screen and resizes itself later. setContentView
 * attaches an OrientationLayoutListener, which calls resize on a size or orientation change and
 * updates orientation. Subclasses override resize and closeDialog.
 */
package app.bookmarks;

import android.app.Dialog;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import dimens.DeviceUtils;

import androidx.appcompat.view.ContextThemeWrapper;

public class ResizableDialog extends Dialog {
    public static final int MIN_SIZE = DeviceUtils.dpToPx(600);
    /**
     * The last orientation the dialog was resized for; it starts at -1.
     */
    public int orientation = -1;

    public ResizableDialog(ContextThemeWrapper themedContext) {
        super(themedContext);
    }

    public void resize() {
        Point screenSize = DeviceUtils.getScreenSize(getContext());
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        int tabletHeight = (int) (((double) screenSize.y) * 0.7d);
        if (tabletHeight < MIN_SIZE) {
            tabletHeight = MIN_SIZE;
        }
        int tabletWidth = (int) (((double) screenSize.x) * 0.7d);
        if (tabletWidth < MIN_SIZE) {
            tabletWidth = MIN_SIZE;
        }
        // Phones get 90% of each screen dimension; tablets get 70%, never less than MIN_SIZE. E.g.
        // a 1000x1600 px tablet gives 700x1120, each raised to MIN_SIZE if that is larger.
        layoutParams.width = !DeviceUtils.isTablet() ? (int) (((double) screenSize.x) * 0.9d) : tabletWidth;
        layoutParams.height = !DeviceUtils.isTablet() ? (int) (((double) screenSize.y) * 0.9d) : tabletHeight;
        getWindow().setAttributes(layoutParams);
    }

    public void closeDialog() {
        dismiss();
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        view.addOnLayoutChangeListener(new OrientationLayoutListener(this));
    }
}
