package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Lookup used by the view bindings: finds a view by id among the children of a layout's root,
 * as the AndroidX view binding library does (not served here).
 */
public final class ViewBindings {
    private ViewBindings() {
    }

    /** The first descendant of rootView (rootView excluded) with the id, or null. */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            T view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
