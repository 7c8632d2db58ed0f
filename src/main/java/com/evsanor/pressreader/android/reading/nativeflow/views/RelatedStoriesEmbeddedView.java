/*
 * Variant of the related stories row whose cards get no click listeners of their own; instead,
 * taps are detected by watching touch events and mapped to a card by its position. It keeps its
 * own copies of the bound stories and listener so that a card index can be turned back into a
 * story.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.evsanor.nationalpost.android.R;

import java.util.ArrayList;
import java.util.List;

import app.article2.Article;

import app.logging.ScreenSize;

/**
 * {@link RelatedStoriesView} for use inside a scrolling parent: story clicks are
 * resolved from intercepted touch events instead of per-item click listeners.
 */
public class RelatedStoriesEmbeddedView extends RelatedStoriesView {

    public RelatedStoriesEmbeddedView(Context context) {
        super(context);
    }

    public RelatedStoriesEmbeddedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelatedStoriesEmbeddedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Kept in the same order as the cards the base class adds, so child i of storiesList stands
     * for stories.get(i).
     */
    public List<Article> stories;
    public RelatedStoriesView.RelatedStoriesListener listener;

    @Override
    public final void bindStories(ArrayList stories, int listWidth, RelatedStoriesListener listener) {
        this.stories = stories;
        this.listener = listener;

        super.bindStories(stories, listWidth, listener);
    }

    /**
     * Left empty so that cards carry no click listener; the context menu still gets the base
     * class's listener.
     */
    @Override
    public final void bindClickListener(RelatedStoriesListener listener, Article story, View view) {

    }

    /**
     * Always returns false, so touches are only observed and still reach the cards and the menu.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchTime = System.currentTimeMillis();
                return false;
            }
            case MotionEvent.ACTION_UP:
                // An up event within 500 ms of the last down event counts as a tap; longer presses
                // are ignored.
                if (System.currentTimeMillis() - lastTouchTime <= 500) {

                    // Assumes storiesList sits directly inside a HorizontalScrollView. The touch
                    // point is moved into list coordinates: with the list 16 px from this view's
                    // left edge and the scroll at 200, a touch at x 100 lands at 284.
                    Rect listRect = ScreenSize.getRectInParent(storiesList, this);
                    HorizontalScrollView scrollView = (HorizontalScrollView) storiesList.getParent();

                    //compensate horizontal scrolling and the list's offset inside this view
                    int scrollX = scrollView.getScrollX() - listRect.left;
                    int scrollY = -listRect.top;
                    Point touchPoint = new Point((int) (ev.getX() + scrollX), (int) (ev.getY() + scrollY));

                    for (int i = 0; i < storiesList.getChildCount(); i++) {
                        ViewGroup child = (ViewGroup) storiesList.getChildAt(i);
                        // Only the x range picks the card. The y value is used only to test the
                        // context menu, and a hit there returns early so the menu's own listener
                        // handles it.
                        if (touchPoint.x >= child.getLeft() && touchPoint.x <= child.getRight()) {
                            //check item not context menu
                            touchPoint.x -= child.getLeft();
                            touchPoint.y -= child.getTop();
                            View menu = child.findViewById(R.id.related_contextMenu);
                            if (menu != null) {
                                Rect menuRect = ScreenSize.getRectInParent(menu, child);
                                if (menuRect.contains(touchPoint.x, touchPoint.y)) {
                                    //context menu clicked
                                    return false;
                                }
                            }
                            //any view except menu is clicked
                            listener.onStoryClick(stories.get(i));
                            break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                // Once the finger moves, ancestors are asked not to intercept, so the gesture
                // stays with this row.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return false;
    }

    /**
     * Time of the last down event, compared against the up event.
     */
    public long lastTouchTime;
}
