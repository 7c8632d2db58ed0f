/*
 * Deferred task that applies a colour filter to one compound drawable, chosen by index, of a menu
 * item view; the view must be an ActionMenuItemView and that drawable slot non-null when it runs.
 */
package app.logging;

import android.graphics.PorterDuffColorFilter;
import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

public final class MenuIconTint implements Runnable {
    public final View view;
    public final int index;
    public final PorterDuffColorFilter filter;

    public MenuIconTint(View view, int index, PorterDuffColorFilter porterDuffColorFilter) {
        this.view = view;
        this.index = index;
        this.filter = porterDuffColorFilter;
    }

    /**
     * mutate gives the drawable its own state, so the filter does not tint other views that share
     * the same drawable.
     */
    @Override // java.lang.Runnable
    public final void run() {
        ((ActionMenuItemView) this.view).getCompoundDrawables()[this.index].mutate().setColorFilter(this.filter);
    }
}
