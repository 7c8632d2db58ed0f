/*
 * Page-change listener that keeps every empty default callback from SimpleOnPageChangeListener.
 */
package app.gallery2;

import androidx.viewpager.widget.ViewPager;

public final class GalleryPageListener extends ViewPager.SimpleOnPageChangeListener {}
