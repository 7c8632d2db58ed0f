/*
 * Tooling wrapper that exposes a transition e1_2 and a set of states as a ComposeAnimation.
 * Through z_2, a hands back the wrapped transition.
 */
package r2;

import androidx.compose.animation.tooling.ComposeAnimation;
import androidx.compose.animation.tooling.ComposeAnimationType;

import java.util.Set;

import z.e1_2;

public final class a0_2<T> implements ComposeAnimation, z_2<T> {
    /**
     * The caller's set is stored as given; the constructor does not copy it.
     */
    public final Set<Object> b;
    public final e1_2<T> a;

    public a0_2(e1_2<T> transition, Set<Object> set) {
        this.a = transition;
        this.b = set;
        ComposeAnimationType type = ComposeAnimationType.TRANSITION_ANIMATION;
    }

    @Override
    public final e1_2<T> a() {
        return this.a;
    }
}
