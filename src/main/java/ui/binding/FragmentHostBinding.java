/*
 * Holds a screen's toolbar and its two fragment containers. There is no inflate or bind here, so
 * callers find the views themselves and pass them to the constructor.
 */
package ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;

public final class FragmentHostBinding
  implements ViewBinding
{
  public final FragmentContainerView primaryFragment;
  public final FragmentContainerView secondaryFragment;
  public final View rootView;
  public final Toolbar toolbar;
  
  public FragmentHostBinding(View rootView, FragmentContainerView primaryFragment, FragmentContainerView secondaryFragment, Toolbar toolbar)
  {
    this.rootView = rootView;
    this.primaryFragment = primaryFragment;
    this.secondaryFragment = secondaryFragment;
    this.toolbar = toolbar;
  }
  
  @Override
  public final View getRoot()
  {
    return this.rootView;
  }
}
