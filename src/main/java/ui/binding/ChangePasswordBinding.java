package ui.binding;

import android.view.View;

import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

import androidx.viewbinding.ViewBinding;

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
    // The old-password view serves as the root, so newPasswordView is not the root of this
    // binding.
    return this.oldPasswordView;
  }
}
