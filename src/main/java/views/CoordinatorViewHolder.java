/*
 * View binding that keeps a CoordinatorLayout as its root and a nested SwipeRefreshHolder binding
 * for the refresh layouts inside it; getRoot returns the first constructor argument.
 */
package views;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CoordinatorViewHolder implements androidx.viewbinding.ViewBinding {
    public final CoordinatorLayout layout;
    public final SwipeRefreshHolder holder;

    // The third layout argument is accepted but not kept.
    public CoordinatorViewHolder(CoordinatorLayout layout, SwipeRefreshHolder holder, CoordinatorLayout coordinatorLayout) {
        this.layout = layout;
        this.holder = holder;
    }

    @Override
    public final View getRoot() {
        return layout;
    }
}
