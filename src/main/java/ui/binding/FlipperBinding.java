package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.ui.binding.ContentBinding;
import app.ui.binding.DialogBinding;

import androidx.viewbinding.ViewBinding;

/**
 * Composes nested bindings (top bar, progress panel, content) together with a ViewFlipper, footer,
 * divider and status text.
 */
public final class FlipperBinding
  implements ViewBinding
{
  public final ContentBinding contentBinding;
  public final View divider;
  public final LinearLayout footer;
  public final ViewFlipper flipper;
  public final ProgressPanelBinding progressPanel;
  public final LinearLayout rootView;
  public final TextView statusText;
  public final DialogBinding topBar;
  
  /**
   * The nested bindings are stored as given; their roots are expected to be children of rootView.
   */
  public FlipperBinding(LinearLayout rootView, DialogBinding topBar, ProgressPanelBinding progressPanel, ContentBinding contentBinding, LinearLayout footer, View divider, TextView statusText, ViewFlipper flipper)
  {
    this.rootView = rootView;
    this.topBar = topBar;
    this.progressPanel = progressPanel;
    this.contentBinding = contentBinding;
    this.footer = footer;
    this.divider = divider;
    this.statusText = statusText;
    this.flipper = flipper;
  }
  
  @Override
  public final View getRoot()
  {
    return this.rootView;
  }
}
