/*
 * Binding whose root view is itself the password form: both fields point at that one view, so the
 * old and new password fields reach the same ChangePasswordView.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

import androidx.viewbinding.ViewBinding;

import com.evsanor.nationalpost.android.R;

public final class ChangePasswordBinding
  implements ViewBinding
{
  public final ChangePasswordView oldPasswordView;
  public final ChangePasswordView newPasswordView;
  
  public ChangePasswordBinding(ChangePasswordView oldPasswordView, ChangePasswordView newPasswordView)
  {
    this.oldPasswordView = oldPasswordView;
    this.newPasswordView = newPasswordView;
  }
  
  @Override
  public final View getRoot()
  {
    return this.oldPasswordView;
  }

  /** Binding of layout fragment_change_password, whose root is the form view itself. */
  public static ChangePasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    // The view is inflated unattached and then added by hand, so the returned binding is the same
    // either way; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChangePasswordBinding bind(View root)
  {
    if (root == null) {
      throw new NullPointerException("rootView");
    }
    // The root must be a ChangePasswordView; any other view fails this cast.
    ChangePasswordView view = (ChangePasswordView) root;
    return new ChangePasswordBinding(view, view);
  }
}
