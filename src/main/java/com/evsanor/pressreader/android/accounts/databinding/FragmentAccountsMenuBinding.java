/*
 * Wraps the accounts menu layout, whose root is itself the accounts list, so getRoot and
 * rvAccounts return the same view.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evsanor.nationalpost.android.R;

/**
 * View binding of the accounts menu's layout (fragment_accounts_menu): the list of accounts.
 */
public final class FragmentAccountsMenuBinding implements ViewBinding {
    public final RecyclerView rvAccounts;

    private FragmentAccountsMenuBinding(RecyclerView rvAccounts) {
        this.rvAccounts = rvAccounts;
    }

    @Override
    public RecyclerView getRoot() {
        return rvAccounts;
    }

    public static FragmentAccountsMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated against parent but unattached, so the root takes the parent's layout
        // parameters. Attaching happens below, only when it is requested.
        View root = inflater.inflate(R.layout.fragment_accounts_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAccountsMenuBinding bind(View root) {
        // No lookup happens here. The root is cast straight to RecyclerView, so a layout with a
        // root of another type throws ClassCastException.
        return new FragmentAccountsMenuBinding((RecyclerView) root);
    }
}
