/*
 * Binding over a LinearLayout root. The constructor takes four child layouts and six text views
 * but stores only the root, so callers reach the children through getRoot.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class SectionBinding
  implements ViewBinding
{
  public final LinearLayout rootView;
  
  public SectionBinding(LinearLayout rootView, LinearLayout layout1, LinearLayout layout2, LinearLayout layout3, LinearLayout layout4, TextView textView1, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6)
  {
    this.rootView = rootView;
  }
  
  @Override
  public final View getRoot()
  {
    return this.rootView;
  }
}
