/*
 * Binding over a LinearLayout root. The constructor takes an oval button and a label but keeps
 * only the root, so getRoot is the only way to reach any view.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.accounts.authorization.view.OvalButton;

import androidx.viewbinding.ViewBinding;

public final class OvalButtonBinding
  implements ViewBinding
{
  public final LinearLayout rootView;
  
  public OvalButtonBinding(LinearLayout rootView, OvalButton button, TextView label)
  {
    this.rootView = rootView;
  }
  
  @Override
  public final View getRoot()
  {
    return this.rootView;
  }
}
