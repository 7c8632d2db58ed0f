/*
 * Holds two frame layouts; the first frame doubles as the root that getRoot returns under the
 * ViewBinding contract.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FramePairBinding
  implements ViewBinding
{
  public final FrameLayout firstFrame;
  public final FrameLayout secondFrame;
  
  public FramePairBinding(FrameLayout firstFrame, FrameLayout secondFrame)
  {
    this.firstFrame = firstFrame;
    this.secondFrame = secondFrame;
  }
  
  @Override
  public final View getRoot()
  {
    return this.firstFrame;
  }
}
