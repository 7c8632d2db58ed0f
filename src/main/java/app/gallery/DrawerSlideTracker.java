/*
 * Remembers the latest drawer slide offset and sets opened once the drawer is pulled open past
 * 0.3. Closing the drawer clears opened.
 */
package app.gallery;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerSlideTracker
implements DrawerLayout.DrawerListener {

    public float slideOffset;
    public boolean opened;

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // The offset must be rising: a slide from 0.2 to 0.35 sets opened, but a fall from 0.5 to
        // 0.4 does not.
        if (!opened && slideOffset > 0.3d && slideOffset > this.slideOffset) {
            this.opened = true;
        }
        this.slideOffset = slideOffset;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        this.opened = false;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
