/*
 * Holds the views of the sign-in dialog's layout as fields; inflate builds the layout and passes
 * its root to bind, which finds each child by id and wraps the included sub-layouts in their own
 * bindings.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.ui.binding.DialogBinding;
import com.evsanor.nationalpost.android.R;
import ui.binding.ProgressPanelBinding;

/**
 * View binding of the sign-in dialog's layout (authorization_social): its toolbar, the flipper of
 * the onboarding page (the providers' buttons), the sign-in form and the recovery page, the footer,
 * and the sign-in label and divider that tablet layouts leave out.
 */
public final class AuthorizationSocialBinding
  implements ViewBinding
{
  public final AuthorizationRecoveryBinding authorizationRecovery;
  /**
   * Null when the inflated layout variant has no view with this id, so callers must check before
   * use; the same holds for signInLabel.
   */
  @Nullable
  public final View signInDivider;
  public final LinearLayout footer;
  public final ViewFlipper viewFlipper;
  public final ProgressPanelBinding authorizationOnboarding;
  public final LinearLayout rootView;
  @Nullable
  public final TextView signInLabel;
  public final DialogBinding authorizationDialogToolbar;
  
  public AuthorizationSocialBinding(LinearLayout rootView, DialogBinding authorizationDialogToolbar, ProgressPanelBinding authorizationOnboarding, AuthorizationRecoveryBinding authorizationRecovery, LinearLayout footer, View signInDivider, TextView signInLabel, ViewFlipper viewFlipper)
  {
    this.rootView = rootView;
    this.authorizationDialogToolbar = authorizationDialogToolbar;
    this.authorizationOnboarding = authorizationOnboarding;
    this.authorizationRecovery = authorizationRecovery;
    this.footer = footer;
    this.signInDivider = signInDivider;
    this.signInLabel = signInLabel;
    this.viewFlipper = viewFlipper;
  }
  
  @Override
  public final LinearLayout getRoot()
  {
    return this.rootView;
  }

  /**
   * The layout is inflated with parent only for its layout params and is attached afterwards, so
   * bind always gets the inflated root rather than the parent. When attachToParent is true, parent
   * must not be null.
   */
  public static AuthorizationSocialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.authorization_social, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casts root to LinearLayout, so a root of another type throws ClassCastException. The lookups
   * are passed in the constructor's parameter order.
   */
  public static AuthorizationSocialBinding bind(View root) {
    return new AuthorizationSocialBinding((LinearLayout) root,
        DialogBinding.bind(root.findViewById(R.id.authorization_dialog_toolbar)),
        ProgressPanelBinding.bind(root.findViewById(R.id.authorization_onboarding)),
        AuthorizationRecoveryBinding.bind(root.findViewById(R.id.authorization_recovery)),
        root.findViewById(R.id.footer),
        root.findViewById(R.id.sign_in_divider),
        root.findViewById(R.id.sign_in_label),
        root.findViewById(R.id.view_flipper));
  }
}
