/*
 * View binding for the account_line layout: inflate looks up the description text, the oval icon
 * button and the label under a LinearLayout root and wraps them, and any missing view aborts with
 * an exception.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.accounts.authorization.view.OvalButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountLineBinding
  implements ViewBinding
{
  public final TextView descriptionText;
  public final OvalButton icon;
  public final TextView label;
  public final LinearLayout rootView;
  
  public AccountLineBinding(LinearLayout rootView, TextView descriptionText, OvalButton icon, TextView label)
  {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.icon = icon;
    this.label = label;
  }
  
  /**
   * Inflated with no parent, so the root gets no layout params from a container; the caller
   * attaches the returned root itself.
   */
  public static AccountLineBinding inflate(LayoutInflater inflater)
  {
    View view = inflater.inflate(R.layout.account_line, null, false);
    // id always holds the last id looked up, so the exception below names the first view not
    // found; if only the label is missing, the message names the label's id resource.
    int id = R.id.description_text;
    TextView descriptionText = (TextView)ViewBindings.findChildViewById(view, id);
    if (descriptionText != null)
    {
      id = com.facebook.core.R.id.icon;
      OvalButton icon = (OvalButton)ViewBindings.findChildViewById(view, id);
      if (icon != null)
      {
        id = R.id.label;
        TextView label = (TextView)ViewBindings.findChildViewById(view, id);
        if (label != null) {
          // The cast assumes the layout's root element is a LinearLayout.
          return new AccountLineBinding((LinearLayout)view, descriptionText, icon, label);
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }
  
  @Override
  public final View getRoot()
  {
    return this.rootView;
  }
}
