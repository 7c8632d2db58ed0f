package app.gallery;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Marks the drawer opened once it slides past 30% while moving open.
 */
public final class DrawerSlideTracker
implements DrawerLayout.e_2 {

    public float slideOffset;
    public boolean opened;

    @Override
    public void a(float slideOffset) {
        // Slide offset must also be rising, so closing past 0.3 does not count.
        if (!opened && slideOffset > 0.3d && slideOffset > this.slideOffset) {
            this.opened = true;
        }
        this.slideOffset = slideOffset;
    }

    @Override
    public void b() {
        this.opened = false;
    }
}
