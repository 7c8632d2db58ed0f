package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for a progress panel whose root is a RelativeLayout; the content layout sits beside the
 * progress bar and action button.
 */
public final class ProgressPanelBinding
  implements ViewBinding
{
  public final MaterialButton actionButton;
  public final LinearLayout contentLayout;
  public final TextView messageText;
  public final ProgressBar progressBar;
  public final RelativeLayout rootView;
  public final TextView titleText;
  
  public ProgressPanelBinding(RelativeLayout rootView, TextView titleText, LinearLayout contentLayout, TextView messageText, ProgressBar progressBar, MaterialButton actionButton)
  {
    this.rootView = rootView;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.messageText = messageText;
    this.progressBar = progressBar;
    this.actionButton = actionButton;
  }
  
  @Override
  public final View getRoot()
  {
    return this.rootView;
  }
}
