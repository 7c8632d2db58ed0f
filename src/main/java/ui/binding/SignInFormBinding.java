/*
 * Binds the sign-in form's views by id from a root the caller already has, keeps each one as a
 * field and returns that same root from getRoot.
 */
package ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

import com.evsanor.nationalpost.android.R;

/**
 * Binding for the sign-in form (the sign-in dialog's page of user name, password and client name),
 * bound from the dialog's root.
 */
public final class SignInFormBinding
  implements ViewBinding
{
  public final EditText authorizationPasswordEdit;
  public final TextInputLayout authorizationClientName;
  public final EditText authorizationUserNameEdit;
  public final TextInputLayout authorizationUserName;
  public final TextView authorizationBtnRecovery;
  public final TextInputLayout authorizationPassword;
  public final ProgressBar authorizationProgressbar;
  public final MaterialButton authorizationBtnAuthorize;
  /**
   * The root is a plain View, so bind accepts any root without a cast, unlike bindings that
   * require a particular layout type.
   */
  public final View rootView;
  public final MaterialButton authorizationBtnSignup;
  public final TextView titleText;
  
  /**
   * Arguments are positional and several share a type (two buttons, three input layouts, two edit
   * texts), so swapped arguments still compile but bind the wrong views.
   */
  public SignInFormBinding(View rootView, TextView titleText, MaterialButton authorizationBtnAuthorize, TextView authorizationBtnRecovery, MaterialButton authorizationBtnSignup, TextInputLayout authorizationUserName, TextInputLayout authorizationPassword, EditText authorizationUserNameEdit, ProgressBar authorizationProgressbar, TextInputLayout authorizationClientName, EditText authorizationPasswordEdit)
  {
    this.rootView = rootView;
    this.titleText = titleText;
    this.authorizationBtnAuthorize = authorizationBtnAuthorize;
    this.authorizationBtnRecovery = authorizationBtnRecovery;
    this.authorizationBtnSignup = authorizationBtnSignup;
    this.authorizationUserName = authorizationUserName;
    this.authorizationPassword = authorizationPassword;
    this.authorizationUserNameEdit = authorizationUserNameEdit;
    this.authorizationProgressbar = authorizationProgressbar;
    this.authorizationClientName = authorizationClientName;
    this.authorizationPasswordEdit = authorizationPasswordEdit;
  }
  
  @Override
  public final View getRoot()
  {
    return this.rootView;
  }

  /**
   * Nothing is checked: an id missing under this root leaves its field null, and the problem shows
   * only when that field is used.
   */
  public static SignInFormBinding bind(View root)
  {
    // The title comes from authorization_title, not from a title_text id. The lookups follow the
    // constructor's parameter order, not the order of the field declarations.
    return new SignInFormBinding(root, root.findViewById(R.id.authorization_title),
        root.findViewById(R.id.authorization_btn_authorize), root.findViewById(R.id.authorization_btn_recovery),
        root.findViewById(R.id.authorization_btn_signup), root.findViewById(R.id.authorization_user_name),
        root.findViewById(R.id.authorization_password), root.findViewById(R.id.authorization_user_name_edit),
        root.findViewById(R.id.authorization_progressbar), root.findViewById(R.id.authorization_client_name),
        root.findViewById(R.id.authorization_password_edit));
  }
}
