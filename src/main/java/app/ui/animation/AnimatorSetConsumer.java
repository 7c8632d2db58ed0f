/*
 * Single-method callback for handing an AnimatorSet to an implementation.
 */
package app.ui.animation;

import android.animation.AnimatorSet;

public interface AnimatorSetConsumer {
    void onAnimatorSet(AnimatorSet animatorSet);
}
