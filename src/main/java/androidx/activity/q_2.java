/*
 * Extends s_2 with a getter that returns the owner's o_2 instance.
 */
package androidx.activity;

import androidx.lifecycle.s_2;

public interface q_2 extends s_2 {
    o_2 getOnBackPressedDispatcher();
}
