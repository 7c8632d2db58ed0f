/*
 * Lays out and draws newspaper pages as two-page spreads, keeping three SpreadBox instances: the
 * one on screen and one loaded on each side, so a scroll can move straight into a spread that is
 * already loaded. setCurrentPage loads the shown spread. setHorizontalLock then fills nextSpread
 * from the pages reached through getPreviousPage, and setVerticalLock fills prevSpread from those
 * reached through getNextPage. While scrolling, shouldSwitchPage rotates the three boxes once
 * offsetX passes a threshold, recycles the box that drops out, reloads the freed slot and calls
 * refreshSpreads. Taps, double taps and long presses become spread or page coordinates by
 * subtracting offsetX, offsetY and the top offset, and onDraw paints all three spreads, each at
 * its own scale.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.evsanor.pressreader.android.NewspaperView;

import app.di.AppComponent3;
import dimens.DeviceUtils;
import app.article2.EdgePage;
import app.article2.IssuePage;
import app.context.NavigationRouter;
import analytics4.PagesReadingEvent.PageItem;

import java.lang.ref.WeakReference;

public class DoublePageNewspaperView extends BaseRenderView {
    /**
     * Tap slack in pixels around the spread's edges: 5 multiplied by DeviceUtils.density.
     */
    public static final float EDGE_MARGIN = 5 * DeviceUtils.density;
    /**
     * Inset for a half-filled spread placed against an edge: the navigation panel width plus one
     * page gap.
     */
    public static final float SPREAD_GAP = NewspaperView.navigationPanelWidth() + BaseRenderView.pageGap;
    /**
     * Painted across the fold of two-page PDF spreads; its alpha is set once, to 180 of 255, in
     * the constructor.
     */
    public final Drawable spreadShadow;
    /**
     * Read without null checks in onDraw, shouldSwitchPage and the tap handlers, so those need
     * refreshLayout to have run first.
     */
    public SpreadBox currentSpread;
    /**
     * Filled by setVerticalLock from pages after currentPage; it becomes currentSpread when a
     * scroll with positive offsetX passes the switch threshold.
     */
    public SpreadBox prevSpread;
    /**
     * Filled by setHorizontalLock from pages before currentPage; it becomes currentSpread when a
     * scroll with negative offsetX passes the switch threshold.
     */
    public SpreadBox nextSpread;

    public DoublePageNewspaperView(Context context, AttributeSet attrs) {
        super(context, attrs);

        spreadShadow = getResources().getDrawable(com.evsanor.nationalpost.android.R.drawable.spread_shadow);
        spreadShadow.setAlpha(180);

        // Installs the gesture, scale and touch handlers, so input is handled from construction
        // on.
        onPageSettled();
    }

    @Override
    public final void refreshLayout() {
        // Replaces all three spreads with empty boxes; pages come back only when setCurrentPage or
        // the lock methods load them again.
        currentSpread = new SpreadBox();
        nextSpread = new SpreadBox();
        prevSpread = new SpreadBox();
    }

    @Override
    public final void setHorizontalLock(final boolean force) {
        // After a rotation in shouldSwitchPage, nextSpread refers to the same box as
        // currentSpread; giving it a fresh box first stops the load below from overwriting the
        // spread on screen.
        if (nextSpread == currentSpread) {
            nextSpread = new SpreadBox();
        }

        // A neighbour is loaded only when a page precedes currentPage and currentPage is not the
        // first page. Otherwise nextSpread is left empty, so its display width is 0, onDraw skips
        // it and shouldSwitchPage cannot switch to it.
        if (currentPage != null && currentPage.getPreviousPage() != null && !currentPage.isFirstPage()) {
            if (rightToLeft) {
                // In right-to-left mode at page index 2, the spread holds only the preceding page,
                // on the left, with nothing on the right.
                if (currentPage.pageIndex == 2) {
                    SpreadBox.loadSpread(nextSpread, currentPage.getPreviousPage(), null, force);
                } else {
                    SpreadBox.loadSpread(nextSpread, currentPage.getPreviousPage(),
                            currentPage.getPreviousPage().getPreviousPage(), force);
                }
            } else {
                // Left-to-right, left is the page two back and right is that page's previous page,
                // or getPageNPlus1 when it has none. If there is no page two back, nextSpread
                // keeps whatever it held.
                if (!currentPage.isLastPage() || currentPage instanceof EdgePage) {
                    IssuePage leftPage = currentPage.getPreviousPage().getPreviousPage();
                    if (leftPage != null) {
                        IssuePage rightPage = leftPage.getPreviousPage() != null ? leftPage.getPreviousPage() : getPageNPlus1();
                        SpreadBox.loadSpread(nextSpread, leftPage, rightPage, force);
                    }
                } else {
                    // On a last page that is not an EdgePage, the neighbour starts directly with
                    // the previous page.
                    SpreadBox.loadSpread(nextSpread, currentPage.getPreviousPage(),
                            currentPage.getPreviousPage().getPreviousPage(), force);
                }
            }
        } else {
            nextSpread = new SpreadBox();
        }
    }

    @Override
    public final void setVerticalLock(final boolean force) {
        // Same aliasing guard as in setHorizontalLock: right after a rotation, prevSpread is the
        // box on screen.
        if (prevSpread == currentSpread) {
            prevSpread = new SpreadBox();
        }

        // Loading needs a following page and, in right-to-left mode, a second one, since both
        // branches there dereference getNextPage().getNextPage(). Otherwise prevSpread becomes an
        // empty box.
        if (currentPage != null && !currentPage.isLastPage() && !(rightToLeft && currentPage.getNextPage().getNextPage() == null)) {
            if (rightToLeft) {
                if (currentPage.isFirstPage()) {
                    // From the first right-to-left page, the neighbour is the two following pages,
                    // with the farther one on the left.
                    SpreadBox.loadSpread(prevSpread, currentPage.getNextPage().getNextPage(),
                            currentPage.getNextPage(), force);
                } else {
                    // Elsewhere in right-to-left mode, currentPage and its next page are on
                    // screen, so the neighbour holds the second and third following pages.
                    SpreadBox.loadSpread(prevSpread, currentPage.getNextPage().getNextPage().getNextPage(),
                            currentPage.getNextPage().getNextPage(), force);
                }
            } else {
                if (currentPage.pageIndex == 2) {
                    // At page index 2 left-to-right, getPage0 supplies the left half and the
                    // following page the right half.
                    SpreadBox.loadSpread(prevSpread, getPage0(), currentPage.getNextPage(), force);
                } else {
                    SpreadBox.loadSpread(prevSpread, currentPage.getNextPage().getNextPage(),
                            currentPage.getNextPage(), force);
                }
            }
        } else {
            prevSpread = new SpreadBox();
        }
    }

    @Override
    public PageBox getDisplayBox() {
        return currentSpread;
    }

    @Override
    public PageBox getSiblingBoxPrev() {
        return prevSpread;
    }

    @Override
    public PageBox getSiblingBoxNext() {
        return nextSpread;
    }

    @Override
    public final void resetRender() {
        // Releases the shown spread's side content before the base class resets; the field is null
        // before refreshLayout first runs.
        if (currentSpread != null) {
            currentSpread.leftSide.recycle();
            currentSpread.rightSide.recycle();
        }

        super.resetRender();
    }

    @Override
    public final void onPageSettled() {
        // Runs from the constructor and replaces the gesture detector, scale detector and touch
        // listener each time it is called.
        gestureDetector = new GestureDetector(getContext(), new GestureHandler());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent ev) {
                // Without a hosting activity the window values needed below cannot be read, so the
                // tap is ignored.
                final Activity activity = NavigationRouter.RouterLookup.getActivity(getContext());
                if (activity == null) {
                    return false;
                }

                if (currentPage == null) {
                    return false;
                }

                // x is relative to the view. A tap more than EDGE_MARGIN left of the spread's
                // centred start goes to the previous page unless only the right side holds a page.
                // A tap past the spread's right end goes to the next page unless only the left
                // side holds one. Both branches return false even though they acted.
                final float x = ev.getX();
                // touch left edge
                if (!currentSpread.hasPrecedingPage() &&
                        x < currentSpread.getCenteredX() - EDGE_MARGIN) {

                    // Any running view animation is cancelled before the page turn.
                    Animation animation = getAnimation();
                    if (animation != null && !animation.hasEnded()) {
                        animation.cancel();
                    }

                    goToPrevPage(0);
                    return false;
                }

                // touch right edge
                if (!currentSpread.hasFollowingPage() &&
                        x > currentSpread.getDisplayWidth() + (currentSpread.hasPrecedingPage() ?
                                SPREAD_GAP : currentSpread.getCenteredX()) + EDGE_MARGIN) {

                    Animation animation = getAnimation();
                    if (animation != null && !animation.hasEnded()) {
                        animation.cancel();
                    }

                    goToNextPage(0);
                    return false;
                }

                // The tap is resolved against the left page when there is one, else the right. It
                // is dropped when that page or its size is null.
                PageContent side = currentSpread.leftSide.page != null ? currentSpread.leftSide : currentSpread.rightSide;

                if (side.page == null || side.page.size == null) {
                    return false;
                }

                // localX is the raw screen x minus the horizontal scroll. Example: rawX 1500,
                // offsetX 100, left page 1000 wide at zoom 1.2 gives 1200; localX 1400 exceeds
                // 1200, so the right side gets localX 200.
                float localX = ev.getRawX() - offsetX;
                boolean left;
                float leftPageWidth = side.page.size.width * zoom;
                if (currentSpread.rightSide.page != null && localX > leftPageWidth) {
                    localX -= leftPageWidth;
                    left = true;
                    side = currentSpread.rightSide;
                } else {
                    // With both pages present, a tap on the left page also sets the flag to true;
                    // only a one-page spread derives it from the page rectangle.
                    if (currentSpread.leftSide.page != null && currentSpread.rightSide.page != null) {
                        left = true;
                    } else {
                        RectF pageRect = (currentSpread.leftSide.page != null ?
                                currentSpread.leftSide.page.size.toRectF(zoom) :
                                currentSpread.rightSide.page.size.toRectF(zoom));
                        // For a lone page, the flag is true only when localX lies inside the page
                        // rectangle, checked horizontally with the rectangle's own top as y. When
                        // just the right page exists, localX is first shifted by displayWidth
                        // minus leftPageWidth.
                        left = (currentSpread.leftSide.page == null || pageRect.contains(localX, pageRect.top)) &&
                                (currentSpread.rightSide.page == null || pageRect.contains(localX - leftPageWidth +
                                        currentSpread.getDisplayWidth(), pageRect.top));
                    }
                }

                // Below API 35, and when the decor view lacks the layout-fullscreen flag, the top
                // of the visible display frame is taken as the status bar height and subtracted
                // from rawY; otherwise it stays 0.
                int statusBarHeight = 0;
                Rect rect = new Rect();
                boolean drawsAtEdgeToEdge = Build.VERSION.SDK_INT >= 35;
                if ((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0
                        && !drawsAtEdgeToEdge) {
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    statusBarHeight = rect.top;
                }

                // The y passed on is rawY minus the status bar, top padding, vertical scroll and
                // the same page-height offset that onDraw adds above the spread.
                return dispatchSingleTap(side, localX,
                        ev.getRawY() - statusBarHeight - getPaddingTop() - offsetY - pageHeightOf(currentPage, zoom),
                        AppComponent3.current().getUserSettings().isSingleTapZoom(), left);
            }

            @Override
            public boolean onDoubleTap(MotionEvent ev) {

                // centreTop is the top offset onDraw adds above the spread, removed from rawY
                // before dispatching.
                float centreTop = pageHeightOf(currentPage, zoom);

                // Double taps in the empty margins beside the spread are ignored.
                if (!currentSpread.isOnPages(ev.getX())) {
                    return false;
                }

                notifyViewChanged();
                // notifyViewChanged runs even when the tap then proves to be at or above the top
                // padding and is dropped.
                if (ev.getRawY() <= getPaddingTop()) {
                    return false;
                }

                // When isRenderable is false, showNoZoomsDialog is shown instead of dispatching,
                // and false is returned.
                if (isRenderable()) {
                    return dispatchTap(currentSpread, zoomedToFit, null, ev.getRawX(), ev.getRawY() - centreTop, null);
                } else {
                    showNoZoomsDialog();
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent ev) {
                return false;
            }
        });

        // Uses the wrapper that logs IllegalArgumentException from the platform scale detector and
        // reports the event unhandled.
        scaleDetector = new SafeScaleDetector(getContext(), new ScaleHandler());
        setOnTouchListener(new TouchHandler());
    }

    @Override
    public final void onLongPressed(MotionEvent e) {
        // Long presses count only when a page is set, input is allowed, the view is shown and the
        // view reports itself idle.
        if (currentPage != null && isInputAllowed() && isShown() && isIdle()) {
            float centreTop = pageHeightOf(currentPage, zoom);

            if (!currentSpread.isOnPages(e.getX())) {
                return;
            }

            if (getListener() != null) {
                // Starts from the left page, or from currentPage when the spread has no left page.
                IssuePage page = (currentSpread.leftSide.page != null ?
                        currentSpread.leftSide.page : currentPage);
                float localX = e.getRawX() - offsetX;
                float pageZoom = zoom;
                float leftPageWidth = page.size.width * pageZoom;
                // A press past the left page goes to the right page, whose zoom is scaled by left
                // height over right height to match how it is drawn. Example: zoom 0.5, left page
                // 2000 tall, right page 1000 tall gives pageZoom 1.0.
                if (currentSpread.rightSide.page != null && localX > leftPageWidth) {
                    localX -= leftPageWidth;
                    page = currentSpread.rightSide.page;

                    float scale1 = currentSpread.leftSide.page != null ?
                            (float) currentSpread.leftSide.page.size.height / page.size.height :
                            1;
                    pageZoom = zoom * scale1;
                }

                // Coordinates are handed on in unzoomed page units by dividing the local offsets
                // by pageZoom.
                dispatchPageTouch(e, page, localX / pageZoom,
                        (e.getRawY() - getPaddingTop() - offsetY - centreTop) / pageZoom);
            }
        }
    }

    public final void refreshSpreads() {
        // Recomputes zoom for the new currentSpread from the saved fit-width choice, then
        // refreshes both sides, invalidates and notifies the listener; shouldSwitchPage calls it
        // after each rotation.
        zoomedToFit = this.isFitWidthEnabled();
        zoom = currentSpread.getScaleFor(zoomedToFit);
        currentSpread.leftSide.refresh();
        currentSpread.rightSide.refresh();
        currentSpread.scheduleRefresh();
        currentSpread.resetContent();
        postInvalidate();
        if (getListener() != null) {
            ((NewspaperView.RenderViewListener) getListener()).onPageChanged(currentPage);
        }
    }

    @Override
    public final boolean shouldSwitchPage() {
        // No page switch while a pinch is in progress.
        if (scaling) {
            return false;
        }

        // Switches to prevSpread when scrolling in the positive direction, prevSpread holds pages,
        // and offsetX is past the centred start plus half of prevSpread's width at its own scale.
        // Example: centred x 200 and prevSpread 1000 wide give a switch at offsetX 700.
        if (offsetX > 0 && scrollDeltaX > 0 &&
                prevSpread.getDisplayWidth() > 0 &&
                offsetX >= currentSpread.getCenteredX() + prevSpread.getPageWidth(prevSpread.getScaleFor(zoomedToFit)) / 2) {
            // The new currentPage is the incoming spread's right page in right-to-left mode and
            // its left page otherwise, falling back to the other side when that one is empty.
            currentPage = rightToLeft ?
                    (prevSpread.rightSide.page != null ?
                            prevSpread.rightSide.page : prevSpread.leftSide.page) :
                    (prevSpread.leftSide.page != null ?
                            prevSpread.leftSide.page : prevSpread.rightSide.page);
            // Rotation: the old nextSpread is recycled, the shown spread becomes nextSpread and
            // prevSpread becomes the shown one. prevSpread stays aliased until setVerticalLock
            // gives it a fresh box.
            nextSpread.leftSide.recycle();
            nextSpread.rightSide.recycle();
            nextSpread = currentSpread;
            currentSpread = prevSpread;
            setVerticalLock(false);
            // Rebases offsetX onto the new spread by removing its width and one page gap. Example:
            // offsetX 700, new width 1000, gap 10 gives -310.
            offsetX = offsetX - currentSpread.getPageWidth(currentSpread.getScaleFor(zoomedToFit)) - BaseRenderView.pageGap;
            offsetY = 0f;
            refreshSpreads();
            return true;
        }
        // Mirror case for nextSpread, scrolling in the negative direction. At fit zoom the
        // threshold is the current width minus twice nextSpread's centring offset; otherwise it is
        // half the current width minus nextSpread's centred x.
        if (offsetX < 0 && scrollDeltaX < 0 && nextSpread.getDisplayWidth() > 0
                && (Math.abs(offsetX) > (isFitZoom() ?
                currentSpread.getDisplayWidth() - 2 * nextSpread.getOffsetForScale(nextSpread.getScaleFor(zoomedToFit)) :
                currentSpread.getDisplayWidth() / 2 - nextSpread.getCenteredX()))) {
            // Left-to-right takes nextSpread's left page, with no fallback to the right side.
            currentPage = rightToLeft ?
                    (nextSpread.rightSide.page != null ?
                            nextSpread.rightSide.page : nextSpread.leftSide.page) :
                    nextSpread.leftSide.page;
            prevSpread.leftSide.recycle();
            prevSpread.rightSide.recycle();
            prevSpread = currentSpread;
            currentSpread = nextSpread;
            setHorizontalLock(false);
            // Rebases by adding the width of the spread just left plus one gap. Example: offsetX
            // -900, width 1000, gap 10 gives 110.
            offsetX = prevSpread.getDisplayWidth() + offsetX + BaseRenderView.pageGap;
            offsetY = 0f;
            refreshSpreads();
            return true;
        }

        // With no switch, offsetX is clamped. At fit zoom, a right-only spread cannot go past 0,
        // and a left-only page wider than the view cannot scroll past its right end; both cases
        // start an overscroll.
        if (isFitZoom()) {
            if (currentSpread.hasPrecedingPage() && offsetX >= 0) {
                beginLeftOverscroll();
                offsetX = 0;
            }

            if (currentSpread.hasFollowingPage()) {
                float x = currentSpread.leftSide.page.size.toRectF(zoom).width();
                // Example: view 1080 wide, left page 1500 wide at zoom, offsetX -500. Then 500 +
                // 1080 = 1580 exceeds 1500, so offsetX becomes 1080 - 1500 = -420.
                if (x > getViewWidth() && -offsetX + getViewWidth() > x) {
                    beginRightOverscroll();
                    offsetX = getViewWidth() - x;
                }
            }
        } else {
            // Otherwise a right-only spread has offsetX capped at SPREAD_GAP. A left-only spread
            // has offsetX raised to at least fw, which is view width minus spread width minus
            // SPREAD_GAP in right-to-left mode, or its centred x.
            if (currentSpread.hasPrecedingPage()) {
                if (offsetX - SPREAD_GAP > 0) {
                    offsetX = SPREAD_GAP;
                }
            } else if (currentSpread.hasFollowingPage()) {
                float fw = rightToLeft ?
                        getViewWidth() - currentSpread.getDisplayWidth() - SPREAD_GAP :
                        currentSpread.getCenteredX();
                if (offsetX - fw < 0) {
                    offsetX = fw;
                }
            }
        }

        return false;
    }

    public final float getRightSpreadX() {
        // Example: view 1600 wide, SPREAD_GAP 80, spread 700 wide gives 820, leaving the spread's
        // right end SPREAD_GAP from the view's right edge.
        return getViewWidth() - SPREAD_GAP - currentSpread.getDisplayWidth();
    }

    @Override
    public void setCurrentPage(IssuePage page, boolean force) {
        // A null page leaves every field as it was.
        if (page == null)
            return;

        highlightedArticle = null;

        // pageIndex >> 1 << 1 clears the lowest bit, so the test holds for odd indices. Except on
        // the last spread (right-to-left) or last page (left-to-right), an odd page is replaced by
        // the list entry one below its even value. Example: index 5 gives 4, then list position 3.
        if (page.pageIndex != (page.pageIndex >> 1 << 1)) {
            if (rightToLeft) {
                if (!page.isLastSpread()) {
                    page = page.layout.getPages(false).get((page.pageIndex >> 1 << 1) - 1);
                }
            } else {
                if (!page.isLastPage()) {
                    page = page.layout.getPages(false).get((page.pageIndex >> 1 << 1) - 1);
                }
            }
        }

        currentPage = page;
        if (currentPage != null) {
            if (rightToLeft) {
                if (currentPage.isLastSpread()) {
                    // The last spread in a right-to-left issue has no partner page, so
                    // getPageNPlus1 fills the right half.
                    SpreadBox.loadSpread(currentSpread, page, getPageNPlus1(), force);
                } else {
                    // Right-to-left puts the page after currentPage on the left and currentPage on
                    // the right.
                    SpreadBox.loadSpread(currentSpread, page.getNextPage(), currentPage, force);
                }
            } else {
                // Left-to-right puts the last page on the right with getPage0 on the left;
                // otherwise currentPage is on the left and its previous page on the right.
                if (currentPage.isLastPage()) {
                    SpreadBox.loadSpread(currentSpread, getPage0(), page, force);
                } else {
                    SpreadBox.loadSpread(currentSpread, page, currentPage.getPreviousPage(), force);
                }
            }
        }

        // zoom must come from the newly loaded spread before offsetX is set, because getCenteredX
        // reads the view's zoom.
        zoomedToFit = isFitWidthEnabled();
        zoom = currentSpread.getScaleFor(zoomedToFit);
        float x = currentSpread.getCenteredX();
        // The first right-to-left page is placed by getRightSpreadX, the last left-to-right page
        // at SPREAD_GAP, and every other page is centred.
        offsetX = (rightToLeft ? currentPage.isFirstPage() : currentPage.isLastPage()) ?
                (rightToLeft ? getRightSpreadX() : SPREAD_GAP) :
                x;
        offsetY = 0;
        // Neighbours are loaded for the new spread at any zoom, as after a swipe, so no spread
        // beside it keeps the pages beside the one shown before.
        setHorizontalLock(force);
        setVerticalLock(force);
        currentSpread.leftSide.refresh();
        currentSpread.rightSide.refresh();
        currentSpread.scheduleRefresh();
        currentSpread.resetContent();
        postInvalidate();
        if (getListener() != null) {
            ((NewspaperView.RenderViewListener) getListener()).onPageChanged(page);
        }
    }

    public final boolean isFitWidthEnabled() {
        // The choice is stored per issue under a key built from the issue's cid, defaults to
        // false, and is false when no page is set.
        return currentPage != null && AppComponent3.current().getUserSettings().getPrefs()
                .getBoolean("Newspaperview_fitwidth_" + currentPage.layout.getIssue().getCid(), false);
    }

    @Override
    public final void onZoomFitChanged(boolean fitWidth) {
        // Writes the same per-issue key read by isFitWidthEnabled and needs currentPage to be set;
        // apply() saves asynchronously.
        AppComponent3.current().getUserSettings().getPrefs().edit()
                .putBoolean("Newspaperview_fitwidth_" + currentPage.layout.getIssue().getCid(), fitWidth).apply();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        boolean skipPainting = false;

        // At the start of every draw, each progress view is shifted 500 px left and its tag
        // cleared.
        for (View button : getNewspaperRenderView().progressLayouts) {
            button.setTranslationX(-500);
            button.setTag(null);
        }

        // Nothing, not even the base class drawing, is painted while the shown spread has no page.
        if (currentSpread.leftSide.page != null || currentSpread.rightSide.page != null) {
            if (highlightedArticle == null) {
                highlighted = false;
            }

            //====================================================================
            // Draw current page
            float topOffset = pageHeightOf(currentSpread.leftSide.page != null ?
                    currentSpread.leftSide.page : currentSpread.rightSide.page, zoom);

            currentSpread.drawSpread(canvas, offsetX, offsetY + getPaddingTop() + topOffset,
                    zoom, true);
            if (!scaling && highlighted) {
                // Highlights are placed from currentPage's origin at zoom. An article whose
                // photoFallback is on the right page is placed past currentPage's width at the
                // right page's height-matching scale. Example: currentPage 1000 tall, zoom 0.8,
                // right page 500 tall gives scale 1.6.
                float sx = offsetX + currentPage.size.left * zoom;
                float sy = offsetY + getPaddingTop() + currentPage.size.top * zoom;
                float highlightZoom = zoom;

                if (currentSpread.rightSide != null && currentSpread.rightSide.page != null && highlightedArticle != null &&
                        highlightedArticle.photoFallback.pageIndex == currentSpread.rightSide.page.pageIndex) {
                    float scale = currentPage.size.height * zoom / currentSpread.rightSide.page.size.height;
                    sx = offsetX + currentPage.size.width * zoom + (currentSpread.rightSide.page.size.left * scale);
                    sy = offsetY + getPaddingTop() + (currentSpread.rightSide.page.size.top * scale);
                    highlightZoom = scale;
                }

                drawHighlights(canvas, sx, sy + topOffset, highlightZoom);
            }
            //====================================================================
            // Draw next spread
            if (nextSpread.getDisplayWidth() > 0) {
                // Each sibling spread is drawn at getSiblingNextX or getSiblingPrevX, at its own
                // scale for the current fit-width mode, and only when it holds a page.
                nextSpread.drawSpread(canvas, getSiblingNextX(), getPaddingTop() +
                                pageHeightOf(nextSpread.leftSide.page != null ? nextSpread.leftSide.page : nextSpread.rightSide.page,
                                        nextSpread.getScaleFor(zoomedToFit)),
                        nextSpread.getScaleFor(zoomedToFit), false);
            }

            if (prevSpread.getDisplayWidth() > 0) {
                prevSpread.drawSpread(canvas, getSiblingPrevX(), getPaddingTop() +
                                pageHeightOf(prevSpread.leftSide.page != null ? prevSpread.leftSide.page : prevSpread.rightSide.page,
                                        prevSpread.getScaleFor(zoomedToFit)),
                        prevSpread.getScaleFor(zoomedToFit), false);
            }
        } else {
            skipPainting = true;
        }

        if (!skipPainting) {
            super.onDraw(canvas);
        }
    }

    @Override
    public final boolean isTwoPageMode() {
        return false;
    }

    @Override
    public PageItem[] getRenderViewReadingMapData() {
        PageItem[] items;
        // Reading data has one entry per page of the shown spread, so two entries when both sides
        // hold pages.
        if (currentSpread.leftSide.page != null && currentSpread.rightSide.page != null) {
            items = new PageItem[2];
            float leftWidth;
            // At fit zoom, each page's visible share is the part of the view width it covers,
            // clamped to 0..1. Example: left page 1000 wide, view 800, offsetX -300 gives left
            // 700/800 = 0.875 and right (800 - 1000 + 300)/800 = 0.125.
            if (isFitZoom()) {
                leftWidth = currentSpread.leftSide != null && currentSpread.leftSide.page != null ? currentSpread.leftSide.page.size.toRectF(zoom).width() : 0;
                float rightWidth = currentSpread.getRightWidth();

                items[0] = new PageItem(-offsetX / leftWidth,
                        -offsetY / currentSpread.getDisplayHeight(),
                        (offsetX + leftWidth) / leftWidth,
                        (float) getViewHeight() / currentSpread.getDisplayHeight(),
                        100 * zoom / DeviceUtils.density,
                        zoom / currentSpread.scale,
                        Math.min(1, Math.max(0, offsetX + leftWidth) / getViewWidth()),
                        currentSpread.leftSide.page.pageIndex);

                float rightVisibility = Math.min(1, Math.max(0, getViewWidth() - leftWidth - offsetX) / getViewWidth());
                items[1] = new PageItem(Math.max(0, -(offsetX + leftWidth) / rightWidth),
                        -offsetY / currentSpread.getDisplayHeight(),
                        (getViewWidth() - leftWidth - offsetX) / rightWidth,
                        (float) getViewHeight() / currentSpread.getDisplayHeight(),
                        100 * zoom / DeviceUtils.density,
                        zoom / currentSpread.scale,
                        rightVisibility,
                        currentSpread.rightSide.page.pageIndex);
                // Entries with a visible share below 0.00001 are set to null, so callers can get
                // an array with null slots.
                if (items[0].visibilityRate < 0.00001f) {
                    items[0] = null;
                }
                if (rightVisibility < 0.00001f) {
                    items[1] = null;
                }
            } else {
                // Without fit zoom, both pages report horizontal values 0 and 1 and an even 0.5
                // share each.
                items[0] = new PageItem(0,
                        -offsetY / currentSpread.getDisplayHeight(),
                        1,
                        (float) getViewHeight() / currentSpread.getDisplayHeight(),
                        100 * zoom / DeviceUtils.density,
                        zoom / currentSpread.scale,
                        0.5f,
                        currentSpread.leftSide.page.pageIndex);
                items[1] = new PageItem(0,
                        -offsetY / currentSpread.getDisplayHeight(),
                        1,
                        (float) getViewHeight() / currentSpread.getDisplayHeight(),
                        100 * zoom / DeviceUtils.density,
                        zoom / currentSpread.scale,
                        0.5f,
                        currentSpread.rightSide.page.pageIndex);
            }
        } else {
            // A lone page reports currentPage's index with share 1. At fit zoom its horizontal
            // values come from offsetX measured against the spread width.
            items = new PageItem[1];
            if (isFitZoom()) {
                items[0] = new PageItem(-offsetX / currentSpread.getDisplayWidth(),
                        -offsetY / currentSpread.getDisplayHeight(),
                        (float) getViewWidth() / currentSpread.getDisplayWidth(),
                        (float) getViewHeight() / currentSpread.getDisplayHeight(),
                        100 * zoom / DeviceUtils.density,
                        zoom / currentSpread.scale,
                        1,
                        currentPage.pageIndex);
            } else {
                items[0] = new PageItem(0,
                        -offsetY / currentSpread.getDisplayHeight(),
                        1,
                        (float) getViewHeight() / currentSpread.getDisplayHeight(),
                        100 * zoom / DeviceUtils.density,
                        zoom / currentSpread.scale,
                        1,
                        currentPage.pageIndex);
            }
        }
        return items;
    }


    /**
     * Holds the two PageContent sides of one spread; when both hold pages, the right one is
     * measured and drawn at the left page's height. scale is the fit-to-height scale and maxScale
     * the fit-to-width scale, both set by updateFitScale.
     */
    public final class SpreadBox implements PageBox {
        public final PageContent leftSide;
        public final PageContent rightSide;
        public float scale, maxScale;

        /**
         * Because it is static, it reaches the view through getOuter. Unless forced, it returns
         * early when both sides already hold the same page objects. Otherwise it sets the pages
         * and recomputes scales, then adds to each side with a page a tile set covering half the
         * view width and the full height, aligned to tiles.
         */
        public static void loadSpread(SpreadBox spread, IssuePage left, IssuePage right, boolean force) {
            PageContent sideRight = spread.rightSide;
            PageContent sideLeft = spread.leftSide;

            if (!force && sideLeft.page == left && sideRight.page == right) {
                return;
            }

            sideLeft.setPage(left);
            sideRight.setPage(right);
            spread.updateFitScale();

            DoublePageNewspaperView oview = spread.getOuter();
            Rect region = BaseRenderView.alignToTiles(new Rect(0, 0, oview.getViewWidth() / 2, oview.getViewHeight()));

            if (sideLeft.page != null) {
                sideLeft.addTileSet(new TileSet(sideLeft.page.pageIndex, region,
                        spread.getScaleFor(oview.zoomedToFit)));
            }

            if (sideRight.page != null) {
                sideRight.addTileSet(new TileSet(sideRight.page.pageIndex, region,
                        spread.getScaleFor(oview.zoomedToFit)));
            }
        }

        public SpreadBox() {
            // Both sides come from the view's createPageView and are final, so a box keeps the
            // same two PageContent objects for its life.
            leftSide = createPageView();
            rightSide = createPageView();
        }

        @Override
        public final void resetContent() {
            leftSide.reset();
            rightSide.reset();
        }

        @Override
        public final void updateFitScale() {
            // scale resets to 0 and stays 0 while the view has no size, which isOverflowing treats
            // as not overflowing; maxScale keeps its old value then.
            scale = 0;
            DoublePageNewspaperView oview = getOuter();
            float viewHeight = oview.getViewHeight();
            float viewWidth = oview.getViewWidth();
            if (viewHeight <= 0 || viewWidth <= 0)
                return;

            // The larger height ratio wins, so the shorter page fills the height. Example: view
            // 1000 tall, pages 2000 and 1600 tall give 0.5 and 0.625, so 0.625.
            if (leftSide.page != null) {
                scale = Math.max(scale, viewHeight / leftSide.page.size.height);
            }
            if (rightSide.page != null) {
                scale = Math.max(scale, viewHeight / rightSide.page.size.height);
            }

            // A lone page is sized as half a spread. With no left page, or right-to-left with no
            // right page, getPageWidth(1) counts one page and is doubled; left-to-right with no
            // right page already counts the left page twice. Example: view 1600 and
            // getPageWidth(1) of 1600 give maxScale 1.
            maxScale = viewWidth / (getPageWidth(1) * (leftSide.page == null || (rightSide.page == null && oview.rightToLeft) ? 2 : 1));
            if (scale > maxScale) {
                scale = maxScale;
            }
        }

        @Override
        public final int getDisplayHeight() {
            // Uses the view's current zoom; the left page's height is used, else the right page's.
            return getPageHeight(DoublePageNewspaperView.this.zoom);
        }

        @Override
        public final int getPageHeight(float pageZoom) {
            if (leftSide.page == null && rightSide.page == null) {
                return 0;
            }
            return (int) (leftSide.page != null ? leftSide.page.size.toRectF(pageZoom).height() : rightSide.page.size.toRectF(pageZoom).height());
        }

        @Override
        public final int getDisplayWidth() {
            return getPageWidth(DoublePageNewspaperView.this.zoom);
        }

        @Override
        public final int getPageWidth(float zoomScale) {
            // Sums the left page width at zoomScale and the right page width at zoomScale times
            // left height over right height. Example: pages 1000 and 500 tall put the right one at
            // zoomScale × 2. With no right page, left-to-right counts the left page twice and
            // right-to-left once.
            IssuePage left = leftSide.page;
            IssuePage right = rightSide.page;

            if (left == null && right == null) {
                return 0;
            }

            float widthLeft = 0;

            IssuePage firstPage = left != null ? left : right;

            if (left != null) {
                widthLeft = firstPage.size.toRectF(zoomScale).width();
            }

            float widthRight = 0;
            IssuePage secondPage = right != null ? right : left;

            // The right page is scaled to the height of the first page
            if (!rightToLeft || right != null) {
                widthRight = secondPage.size.toRectF(zoomScale * firstPage.size.height / secondPage.size.height).width();
            }

            return (int) (widthLeft + widthRight);
        }

        public final float getRightWidth() {
            // Same right-page width as in getPageWidth but at the view's zoom, and 0 with no right
            // page.
            if (rightSide != null && rightSide.page != null) {
                if (leftSide != null && leftSide.page != null) {
                    IssuePage firstPage = leftSide.page;
                    IssuePage secondPage = rightSide.page;
                    return secondPage.size.toRectF(zoom * firstPage.size.height / secondPage.size.height).width();
                }
                return rightSide.page.size.toRectF(zoom).width();
            }
            return 0;
        }

        @Override
        public final float getFitScale() {
            return scale;
        }

        @Override
        public final float getScaleFor(boolean fitWidth) {
            // Fit-width maps to maxScale; otherwise the fit-to-height scale is used.
            return fitWidth ? maxScale : scale;
        }

        @Override
        public final float getWidthScale() {
            return maxScale;
        }

        @Override
        public final boolean isFitWidth() {
            return zoomedToFit;
        }

        @Override
        public final void scheduleRefresh() {
            // Each side subscribes with a weak reference to the view, and the returned
            // subscriptions are added to the view's disposables.
            DoublePageNewspaperView.this.disposables.addAll(
                    leftSide.subscribeTo(new WeakReference<>(DoublePageNewspaperView.this)),
                    rightSide.subscribeTo(new WeakReference<>(DoublePageNewspaperView.this)));
        }

        @Override
        public final boolean isOverflowing(float scale) {
            // A zero scale or zero maxScale never counts as overflowing.
            return scale != 0 && maxScale != 0 && scale > maxScale;
        }

        @Override
        public final int getOffsetForScale(float zoom) {
            // Centring offset, integer-divided. Example: view 1600 and spread 1200 give 200; an
            // overflowing spread gets 0.
            return isOverflowing(zoom) ? 0 : (DoublePageNewspaperView.this.getViewWidth() - getPageWidth(zoom)) / 2;
        }

        @Override
        public final boolean hasFollowingPage() {
            // Both checks read the view's currentSpread, not this box. "Following" means only the
            // left side holds a page and "preceding" only the right side, so they are never both
            // true.
            return currentSpread.leftSide.page != null && currentSpread.rightSide.page == null;
        }

        @Override
        public final boolean hasPrecedingPage() {
            return currentSpread.leftSide.page == null && currentSpread.rightSide.page != null;
        }

        @Override
        public final boolean isOnPages(float x) {
            DoublePageNewspaperView oview = DoublePageNewspaperView.this;
            // An overflowing spread counts as on pages everywhere. Otherwise x must lie within
            // EDGE_MARGIN outside the range from the spread's start edge to that edge plus both
            // page widths at zoom, without height matching.
            boolean onPages = isOverflowing(oview.zoom);
            if (onPages) {
                return true;
            }
            float edge = oview.rightToLeft ? (hasFollowingPage() ? oview.getRightSpreadX() : getCenteredX()) :
                    (hasPrecedingPage() ? SPREAD_GAP : getCenteredX());
            if (x > edge - EDGE_MARGIN) {
                int leftPageWidth = (int) (leftSide.page != null ? leftSide.page.size.toRectF(oview.zoom).width() : 0);
                int rightPageWidth = (int) (rightSide.page != null ? rightSide.page.size.toRectF(oview.zoom).width() : 0);
                onPages = x < leftPageWidth + rightPageWidth + edge + EDGE_MARGIN;
            }
            return onPages;
        }

        @Override
        public final PageContent[] getPageContents() {
            return new PageContent[]{leftSide, rightSide};
        }


        @Override
        public final int getCenteredX() {
            return getOffsetForScale(DoublePageNewspaperView.this.zoom);
        }

        public final void drawSpread(Canvas canvas, float x, float y, float zoom, boolean singleSpread) {
            // x and y are the spread's top-left corner. Sides holding an EdgePage are not drawn,
            // and a missing side borrows the other side's page for its box size.
            if (leftSide.page == null && rightSide.page == null) {
                return;
            }

            RectF leftPageBox = (leftSide.page != null ? leftSide.page : rightSide.page).size.toRectF(zoom);
            RectF rightPageBox = (rightSide.page != null ? rightSide.page : leftSide.page).size.toRectF(zoom);
            DoublePageNewspaperView oview = DoublePageNewspaperView.this;

            if (!(leftSide.page instanceof EdgePage)) {
                leftSide.drawPage(canvas, zoom, x, y, singleSpread);
                if (leftSide.page != null) {
                    // When a side needs an action icon, the view's logo loader is given that
                    // page's index, its horizontal centre, its selection state and whether the
                    // controller enables it.
                    if (leftSide.needsActionIcon(oview.controller)) {
                        NewspaperRenderView nrv = oview.getNewspaperRenderView();
                        nrv.updateLogoLoader(
                                leftSide.page != null ? leftSide.page.pageIndex : null,
                                x + (leftSide != null && leftSide.page != null ? leftSide.page.size.toRectF(oview.zoom).width() : 0) / 2,
                                leftSide.isSelected(),
                                oview.controller != null && oview.controller.isEnabled(leftSide.page != null ? leftSide.page.pageIndex : null));
                    }
                }
            }
            if (!(rightSide.page instanceof EdgePage)) {

                // The right page is drawn at the height of the left page
                rightSide.drawPage(canvas, leftPageBox.height() * zoom / rightPageBox.height(),
                        x + (leftSide.page != null ? leftPageBox.width() : 0), y, singleSpread);
                if (rightSide.page != null) {
                    if (rightSide.needsActionIcon(oview.controller)) {
                        NewspaperRenderView nrv = oview.getNewspaperRenderView();
                        nrv.updateLogoLoader(
                                rightSide.page != null ? rightSide.page.pageIndex : null,
                                x + (leftSide.page != null ? leftPageBox.width() : 0) + getRightWidth() / 2,
                                rightSide.isSelected(),
                                oview.controller != null && oview.controller.isEnabled(rightSide.page != null ? rightSide.page.pageIndex : null));
                    }
                }
            }

            // In PDF mode with two pages, the shadow spans 173 × zoom on each side of the fold and
            // from y down to the view height minus y.
            if (oview.pdf && leftSide.page != null && rightSide.page != null) {
                spreadShadow.setBounds((int) (x + leftPageBox.width() - 173 * zoom),
                        Math.round(y),
                        (int) (x + leftPageBox.width() + 173 * zoom),
                        oview.getHeight() - Math.round(y));
                spreadShadow.draw(canvas);
            }

            // Edges get each page's width at zoom, without height matching, plus their sum; the
            // final flag marks the right side.
            int leftPageWidth = leftSide.page != null ? (int) leftSide.page.size.toRectF(zoom).width() : 0;
            int rightPageWidth = rightSide.page != null ? (int) rightSide.page.size.toRectF(zoom).width() : 0;
            int rightOffset = leftPageWidth + rightPageWidth;
            if (leftPageWidth > 0) {
                leftSide.drawEdge(canvas, x, y, leftPageWidth, rightOffset, false);
            }
            if (rightPageWidth > 0) {
                rightSide.drawEdge(canvas, x, y, rightPageWidth, rightOffset, true);
            }
        }

        /**
         * Lets the static loadSpread reach the view through a box, since it has no enclosing
         * instance of its own.
         */
        private DoublePageNewspaperView getOuter() {
            return DoublePageNewspaperView.this;
        }
    }
}
