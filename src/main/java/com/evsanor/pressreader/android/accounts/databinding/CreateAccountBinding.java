/*
 * Holds the registration layout's root and its create-account form. inflate expands the layout and
 * passes the root to bind, which looks up the form by ID.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView;

/**
 * View binding of the registration dialog's layout (create_account): its title bar and the
 * create-account form.
 */
public final class CreateAccountBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final CreateAccountView createAccountView;

    private CreateAccountBinding(LinearLayout rootView, CreateAccountView createAccountView) {
        this.rootView = rootView;
        this.createAccountView = createAccountView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching and adds the root to parent only when attachToParent is true, so
     * parent must be non-null only in that case.
     */
    public static CreateAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.create_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CreateAccountBinding bind(View root) {
        // The form is found with findViewById and not checked, so its field is null if the layout
        // lacks it. A root that is not a LinearLayout throws ClassCastException.
        return new CreateAccountBinding((LinearLayout) root, root.findViewById(R.id.create_account_view));
    }
}
