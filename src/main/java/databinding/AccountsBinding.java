/*
 * Inflates or attaches the accounts layout and holds its views in public final fields. Both entry
 * points end in bind, which looks up the root's children by id. Only the toolbar and the primary
 * container are required; a missing one stops binding with a NullPointerException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.nationalpost.android.R;

/**
 * View binding of the accounts screen's layout (accounts): the toolbar, the primary router's
 * container and, in a two-pane layout only, the secondary one (null otherwise).
 */
public final class AccountsBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Toolbar toolbar;
    public final FragmentContainerView primaryFragment;
    @Nullable
    public final FragmentContainerView secondaryFragment;

    private AccountsBinding(LinearLayout rootView, Toolbar toolbar, FragmentContainerView primaryFragment,
                            @Nullable FragmentContainerView secondaryFragment) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.primaryFragment = primaryFragment;
        this.secondaryFragment = secondaryFragment;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AccountsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching still lets the parent build the root's
        // layout params from its layout attributes. The root is added afterwards only when asked,
        // so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.accounts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AccountsBinding bind(View root) {
        Toolbar toolbar = ViewBindings.findChildViewById(root, R.id.toolbar);
        FragmentContainerView primary = ViewBindings.findChildViewById(root, R.id.primary_fragment);
        FragmentContainerView secondary = ViewBindings.findChildViewById(root, R.id.secondary_fragment);
        // The secondary container is not part of this check, so a single-pane layout binds with it
        // null.
        if (toolbar == null || primary == null) {
            throw new NullPointerException("Missing required view in accounts");
        }
        // The cast requires the layout's root to be a LinearLayout; any other root class fails
        // here with ClassCastException.
        return new AccountsBinding((LinearLayout) root, toolbar, primary, secondary);
    }
}
