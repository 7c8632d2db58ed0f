/*
 * Inflates or attaches the pr_settings layout and keeps its toolbar and section container as
 * public final fields. Both entry points end in bind's id lookups, which refuse to build a binding
 * if either view is missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.nationalpost.android.R;

/**
 * View binding of the settings host's layout (pr_settings): the toolbar and the container the
 * settings sections are shown in.
 */
public final class PrSettingsBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Toolbar toolbar;
    public final FrameLayout settingsFragmentContainer;

    private PrSettingsBinding(LinearLayout rootView, Toolbar toolbar, FrameLayout settingsFragmentContainer) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.settingsFragmentContainer = settingsFragmentContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PrSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies the root's layout params; the root is attached afterwards on
        // request, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.pr_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PrSettingsBinding bind(View root) {
        Toolbar toolbar = ViewBindings.findChildViewById(root, R.id.toolbar);
        FrameLayout container = ViewBindings.findChildViewById(root, R.id.settings_fragment_container);
        // Both views are required, so a layout without either one fails with a
        // NullPointerException naming the layout.
        if (toolbar == null || container == null) {
            throw new NullPointerException("Missing required view in pr_settings");
        }
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new PrSettingsBinding((LinearLayout) root, toolbar, container);
    }
}
