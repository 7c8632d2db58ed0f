/*
 * Binds the views of a settings row whose layout is merged straight into a host view rather than
 * having a root of its own. Unlike the section bindings, inflate has no attach flag: it always
 * inflates into the given parent and then binds that parent. So the binding's root is the host
 * view, and the row's container, texts and checkbox are looked up beneath it.
 */
package settings.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.nationalpost.android.R;

/**
 * Binding of layout settings_item, a merge layout that a SettingsItemView inflates into itself.
 */
public final class SettingsItemBinding implements ViewBinding {
    /**
     * This is the host view the layout was merged into (or the view given to bind), not a view of
     * the layout itself; getRoot returns it.
     */
    public final View root;
    public final LinearLayout llContainer;
    public final TextView tvTitle;
    public final TextView tvDescription;
    public final CheckBox checkbox;

    private SettingsItemBinding(View root, LinearLayout llContainer, TextView tvTitle, TextView tvDescription,
            CheckBox checkbox) {
        this.root = root;
        this.llContainer = llContainer;
        this.tvTitle = tvTitle;
        this.tvDescription = tvDescription;
        this.checkbox = checkbox;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * A merge layout cannot be inflated without a parent to receive its children, so a null parent
     * is rejected at once with a NullPointerException that names it.
     */
    public static SettingsItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the merged children directly to parent.
        inflater.inflate(R.layout.settings_item, parent);
        // Binding on parent finds the children that were just added under it.
        return bind(parent);
    }

    public static SettingsItemBinding bind(View root) {
        LinearLayout llContainer = ViewBindings.findChildViewById(root, R.id.ll_container);
        TextView tvTitle = ViewBindings.findChildViewById(root, R.id.tv_title);
        TextView tvDescription = ViewBindings.findChildViewById(root, R.id.tv_description);
        CheckBox checkbox = ViewBindings.findChildViewById(root, R.id.checkbox);
        // If any of the four views is absent, the exception names only the layout.
        if (llContainer == null || tvTitle == null || tvDescription == null || checkbox == null) {
            throw new NullPointerException("Missing required view in settings_item");
        }
        return new SettingsItemBinding(root, llContainer, tvTitle, tvDescription, checkbox);
    }
}
