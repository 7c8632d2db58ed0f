package androidx.viewbinding;

import android.view.View;

/**
 * A view binding: the generated holder of a layout's views. The AndroidX view binding library is
 * not served here, so its interface is written under its own name.
 */
public interface ViewBinding {
    /** The outermost view of the bound layout. */
    View getRoot();
}
