/*
 * Tooling wrapper for a Boolean transition. Its state set b is always the two t2.a_2 values that
 * i7_2.c builds from Enter and Exit.
 */
package r2;

import androidx.compose.animation.tooling.ComposeAnimation;
import androidx.compose.animation.tooling.ComposeAnimationType;

import java.util.Set;

import ya.i7_2;

import z.e1_2;

public final class c_2 implements ComposeAnimation {
    public final Set<t2.a_2> b;
    public final e1_2<Boolean> a;

    public c_2(e1_2<Boolean> transition) {
        this.a = transition;
        ComposeAnimationType type = ComposeAnimationType.ANIMATED_VISIBILITY;
        this.b = i7_2.c(new t2.a_2[]{t2.a_2.a("Enter"), t2.a_2.a("Exit")});
    }
}
