package ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for the sign-in form. The root is passed in as a LinearLayout but stored as a View.
 */
public final class SignInFormBinding
  implements ViewBinding
{
  public final EditText confirmInput;
  public final TextInputLayout confirmLayout;
  public final EditText emailInput;
  public final TextInputLayout emailLayout;
  public final TextView messageText;
  public final TextInputLayout passwordLayout;
  public final ProgressBar progressBar;
  public final MaterialButton primaryButton;
  public final View rootView;
  public final MaterialButton secondaryButton;
  public final TextView titleText;
  
  /**
   * There is no password EditText parameter; passwordLayout is the only password field kept.
   */
  public SignInFormBinding(LinearLayout rootView, TextView titleText, MaterialButton primaryButton, TextView messageText, MaterialButton secondaryButton, TextInputLayout emailLayout, TextInputLayout passwordLayout, EditText emailInput, ProgressBar progressBar, TextInputLayout confirmLayout, EditText confirmInput)
  {
    this.rootView = rootView;
    this.titleText = titleText;
    this.primaryButton = primaryButton;
    this.messageText = messageText;
    this.secondaryButton = secondaryButton;
    this.emailLayout = emailLayout;
    this.passwordLayout = passwordLayout;
    this.emailInput = emailInput;
    this.progressBar = progressBar;
    this.confirmLayout = confirmLayout;
    this.confirmInput = confirmInput;
  }
  
  @Override
  public final View getRoot()
  {
    return this.rootView;
  }
}
