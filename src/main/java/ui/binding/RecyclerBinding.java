/*
 * Pairs a ConstraintLayout root with its RecyclerView list; with no inflate or bind here, the
 * caller supplies both views.
 */
package ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class RecyclerBinding
  implements ViewBinding
{
  public final ConstraintLayout rootView;
  public final RecyclerView list;
  
  public RecyclerBinding(ConstraintLayout rootView, RecyclerView list)
  {
    this.rootView = rootView;
    this.list = list;
  }
  
  @Override
  public final View getRoot()
  {
    return this.rootView;
  }
}
