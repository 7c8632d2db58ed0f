/*
 * One slider cell holding up to two facing pages with their measured widths; itemPadding is read
 * from app resources once, when the class loads.
 */
package app.pageslider.thumbs;

import app.di.AppComponent3;

import com.evsanor.nationalpost.android.R;

import app.article2.IssuePage;

public final class SliderItem {
    public static final int itemPadding = AppComponent3.current().appContext.getResources().getDimensionPixelSize(R.dimen.slider_item_padding);
    public IssuePage leftPage;
    public int leftWidth;
    public IssuePage rightPage;
    public int rightWidth;
    public int edgeSpacing;
}
