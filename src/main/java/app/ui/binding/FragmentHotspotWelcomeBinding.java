/*
 * Gives the hotspot welcome dialog typed handles to its continue button, close icon and three
 * texts. inflate builds the layout and passes its root to bind, the only caller of the private
 * constructor, which fails rather than leave any field null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.nationalpost.android.R;

/**
 * View binding of the hotspot welcome dialog's layout (fragment_hotspot_welcome).
 */
public final class FragmentHotspotWelcomeBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Button btnContinue;
    public final ImageView ivClose;
    public final TextView tvTitle;
    public final TextView tvTime;
    public final TextView tvDescription;

    private FragmentHotspotWelcomeBinding(LinearLayout rootView, Button btnContinue, ImageView ivClose,
                                          TextView tvTitle, TextView tvTime, TextView tvDescription) {
        this.rootView = rootView;
        this.btnContinue = btnContinue;
        this.ivClose = ivClose;
        this.tvTitle = tvTitle;
        this.tvTime = tvTime;
        this.tvDescription = tvDescription;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentHotspotWelcomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Added to parent only after inflating unattached, so root is the layout's root and not
        // parent; parent may be null only when attachToParent is false.
        View root = inflater.inflate(R.layout.fragment_hotspot_welcome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated fragment_hotspot_welcome; a view missing from the layout fails here. */
    public static FragmentHotspotWelcomeBinding bind(View root) {
        // Throws ClassCastException unless the root is a LinearLayout; the five lookups run in
        // argument order and the first missing one stops the rest.
        return new FragmentHotspotWelcomeBinding((LinearLayout) root,
                require(root, R.id.btn_continue, "btnContinue"),
                require(root, R.id.iv_close, "ivClose"),
                require(root, R.id.tv_title, "tvTitle"),
                require(root, R.id.tv_time, "tvTime"),
                require(root, R.id.tv_description, "tvDescription"));
    }

    /**
     * T follows the constructor parameter it fills, so a view of another class under the id fails
     * its cast in bind.
     */
    private static <T extends View> T require(View root, int id, String name) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        return view;
    }
}
