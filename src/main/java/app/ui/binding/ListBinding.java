/*
 * View binding that holds a LinearLayout root, a nested ContentBinding and a footer LinearLayout.
 * The constructor takes views that were already found and looks nothing up.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ListBinding implements ViewBinding {
    public final ContentBinding contentBinding;
    public final LinearLayout footer;
    public final LinearLayout rootView;

    public ListBinding(LinearLayout linearLayout, ContentBinding contentBinding, LinearLayout linearLayout2) {
        this.rootView = linearLayout;
        this.contentBinding = contentBinding;
        this.footer = linearLayout2;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
