/*
 * ComposeAnimation that can also hand back its underlying e1_2 transition through a.
 */
package r2;

import androidx.compose.animation.tooling.ComposeAnimation;

import z.e1_2;

public interface z_2<T> extends ComposeAnimation {
    e1_2<T> a();
}
