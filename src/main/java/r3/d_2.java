/*
 * Contract for an object that exposes a Drawable through b and accepts one through a.
 */
package r3;

import android.graphics.drawable.Drawable;

public interface d_2 {
    Drawable b();

    void a(Drawable drawable);
}
