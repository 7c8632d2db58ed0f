/*
 * Holds the views of the password recovery page. bind looks up each view by ID under the given
 * root and passes them to the constructor in order.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.evsanor.nationalpost.android.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding of the sign-in dialog's password recovery page: the user name to send the
 * recovery to, the send button and its progress bar.
 */
public final class AuthorizationRecoveryBinding implements ViewBinding {
    public final View rootView;
    public final TextInputLayout recoveryUserName;
    public final MaterialButton recoveryBtnRecovery;
    public final ProgressBar recoveryProgressbar;

    /**
     * Stores the views exactly as given and does no checking.
     */
    private AuthorizationRecoveryBinding(View rootView, TextInputLayout recoveryUserName, MaterialButton recoveryBtnRecovery, ProgressBar recoveryProgressbar) {
        this.rootView = rootView;
        this.recoveryUserName = recoveryUserName;
        this.recoveryBtnRecovery = recoveryBtnRecovery;
        this.recoveryProgressbar = recoveryProgressbar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Unlike AccountDetailsBinding, these lookups use findViewById with no check, so a missing
     * view leaves its field null instead of throwing. The root is kept as a plain View of any
     * type.
     */
    public static AuthorizationRecoveryBinding bind(View root) {
        return new AuthorizationRecoveryBinding(root, root.findViewById(R.id.recovery_user_name),
            root.findViewById(R.id.recovery_btn_recovery), root.findViewById(R.id.recovery_progressbar));
    }
}
