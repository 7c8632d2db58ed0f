/*
 * View binding that pairs a root view with a Toolbar. The root may be any View, not necessarily
 * the toolbar.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;

public final class ToolbarBinding implements ViewBinding {
    public final View rootView;
    public final Toolbar toolbar;

    public ToolbarBinding(View view, Toolbar toolbar) {
        this.rootView = view;
        this.toolbar = toolbar;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
