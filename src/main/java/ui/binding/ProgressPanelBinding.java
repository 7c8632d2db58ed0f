/*
 * Binds the onboarding panel's views by id from a root the caller already has, and exposes that
 * root through getRoot.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

import com.evsanor.nationalpost.android.R;

/**
 * Binding for the sign-in dialog's onboarding page (a RelativeLayout): the providers' buttons go in
 * the content layout, beside the progress bar and the skip button.
 */
public final class ProgressPanelBinding
  implements ViewBinding
{
  public final MaterialButton skipButton;
  public final LinearLayout contentLayout;
  public final TextView messageText;
  public final ProgressBar onboardingAuthorizationProgress;
  public final RelativeLayout rootView;
  public final TextView titleText;
  
  public ProgressPanelBinding(RelativeLayout rootView, TextView titleText, LinearLayout contentLayout, TextView messageText, ProgressBar onboardingAuthorizationProgress, MaterialButton skipButton)
  {
    this.rootView = rootView;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.messageText = messageText;
    this.onboardingAuthorizationProgress = onboardingAuthorizationProgress;
    this.skipButton = skipButton;
  }
  
  @Override
  public final View getRoot()
  {
    return this.rootView;
  }

  /**
   * Lookups are not checked: an id absent from the tree leaves its field null instead of failing,
   * and a root that is not a RelativeLayout throws on the cast.
   */
  public static ProgressPanelBinding bind(View root)
  {
    // Each findViewById result takes its type from the matching constructor parameter, so the
    // arguments must keep the constructor's order: title, content, message, progress, skip.
    return new ProgressPanelBinding((RelativeLayout) root, root.findViewById(R.id.title_text),
        root.findViewById(R.id.content_layout), root.findViewById(R.id.message_text),
        root.findViewById(R.id.onboarding_authorization_progress), root.findViewById(R.id.skip_button));
  }
}
