/*
 * Shows one issue page at a time with its neighbours drawn beside it, using three PageSlot objects
 * that each own one PageContent: currentBox is the shown page, nextBox normally holds
 * currentPage.getPreviousPage() and prevBox currentPage.getNextPage(). Dragging changes offsetX,
 * and shouldSwitchPage rotates the slots once a neighbour is dragged far enough, reloads the freed
 * neighbour and calls refreshPage. Zoom comes from each slot's fit or width scale, chosen by a
 * per-issue fit-width preference.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;

import app.di.AppComponent3;
import app.article2.EdgePage;
import app.article2.IssuePage;
import app.context.NavigationRouter;
import analytics4.PagesReadingEvent.PageItem;
import dimens.DeviceUtils;
import java.lang.ref.WeakReference;

public class SinglePageNewspaperView extends BaseRenderView {
    public PageSlot currentBox;
    public PageSlot nextBox;
    public PageSlot prevBox;

    public SinglePageNewspaperView(Context context, AttributeSet attrs) {
        super(context, attrs);

        onPageSettled();
    }

    @Override
    public final void refreshLayout() {
		currentBox = new PageSlot();
		nextBox = new PageSlot();
		prevBox = new PageSlot();
    }

    @Override
    public final void setHorizontalLock(boolean force) {
        // After shouldSwitchPage moves nextBox into currentBox, both fields name one slot; a fresh
        // slot keeps the neighbour load below from replacing the shown page.
        if (nextBox == currentBox) {
			nextBox = new PageSlot();
        }

        // Any page but the first gets its previous page here; the first page gets getPageNPlus1()
        // only with the setting on and when it is not an EdgePage.
        if (currentPage != null && !currentPage.isFirstPage()) {
            if (isSettingEnabled() && currentPage.isFirstPage()) {
				PageSlot.setPage(nextBox, getPageNPlus1(), force);
            } else {
				PageSlot.setPage(nextBox, currentPage.getPreviousPage(), force);
            }
        } else {
			nextBox = new PageSlot();

            if (isSettingEnabled()) {
                if (currentPage != null && currentPage.isFirstPage() && !(currentPage instanceof EdgePage)) {
					PageSlot.setPage(nextBox, getPageNPlus1(), force);
                }
            }
        }
	}

    @Override
    public final void setVerticalLock(boolean force) {
        // Same guard: after prevBox is moved into currentBox, both fields name one slot.
        if (prevBox == currentBox) {
			prevBox = new PageSlot();
        }

        // Mirror of setHorizontalLock: any page but the last gets its next page; the last gets
        // getPage0() only with the setting on and when not an EdgePage.
        if (currentPage != null && !currentPage.isLastPage()) {
            if (isSettingEnabled() && currentPage.isLastPage()) {
				PageSlot.setPage(prevBox, getPage0(), force);
            } else {
				PageSlot.setPage(prevBox, currentPage.getNextPage(), force);
            }
        } else {
			prevBox = new PageSlot();

            if (isSettingEnabled()) {
                if (currentPage != null && currentPage.isLastPage() && !(currentPage instanceof EdgePage)) {
					PageSlot.setPage(prevBox, getPage0(), force);
                }
            }
        }
	}

    @Override
    public final boolean isTwoPageMode() {
        return true;
    }

    @Override
    public final void resetRender() {
		if (currentBox != null) {
			currentBox.pageContent.release();
		}
        super.resetRender();
    }

    @Override
    public final void onZoomFitChanged(boolean zoomToFit) {
		// Writes the key isFitWidthEnabled reads, so the fit mode is kept per getCid() value of
		// the issue.
		AppComponent3.current().getUserSettings().getPrefs().edit().putBoolean("Newspaperview_fitwidth_single_" + currentPage.layout.getIssue().getCid(), zoomToFit).apply();
    }
    
	@Override
	public PageBox getDisplayBox() {
		return currentBox;
	}

    @Override
    public final boolean shouldSwitchPage() {
        if (!scaling) {
			IssuePage current = currentBox.pageContent.page;

			// Dragging right switches to prevBox's page once offsetX reaches half that page's
			// width at its fit zoom plus the current centering offset, e.g. 600 / 2 + 60 = 360.
			if (offsetX > 0 && scrollDeltaX > 0 && prevBox.getDisplayWidth() > 0 && offsetX >= (prevBox.getPageWidth(prevBox.getScaleFor(zoomedToFit)) / 2) + currentBox.getCenteredX()) {
				currentPage = prevBox.pageContent.page;

				// Slot rotation: the old nextBox content is released, the shown slot becomes
				// nextBox, prevBox becomes the shown slot, and setVerticalLock gives prevBox a
				// fresh slot.
				nextBox.pageContent.release();
				nextBox = currentBox;
				currentBox = prevBox;

				setVerticalLock(false);

				// Shifts the offset back by the new page's width and the gap, e.g. offsetX 700 and
				// a 600-wide page leave 100 - PAGE_GAP.
				offsetX = offsetX - currentBox.getPageWidth(currentBox.getScaleFor(zoomedToFit)) - PAGE_GAP;
				offsetY = 0;

				refreshPage();
				return true;
			}

			if (offsetX < 0 && scrollDeltaX < 0 && nextBox.getDisplayWidth() > 0) {
				float targetX = Math.abs(offsetX);
				int currentCenterX;
				int nextBoxOffset;
				// At fit zoom the threshold is the full current width less twice nextBox's
				// centering offset, e.g. 600 - 2 * 60 = 480 px dragged left; otherwise it is half
				// the current width less nextBox's centering offset at the live zoom.
				if (isFitZoom()) {
					currentCenterX = currentBox.getDisplayWidth();
					nextBoxOffset = 2 * nextBox.getOffsetForScale(nextBox.getScaleFor(zoomedToFit));
				} else {
					currentCenterX = currentBox.getDisplayWidth() / 2;
					nextBoxOffset = nextBox.getCenteredX();
				}
				if (targetX > currentCenterX - nextBoxOffset) {
					currentPage = nextBox.pageContent.page;

					prevBox.pageContent.release();
					prevBox = currentBox;
					currentBox = nextBox;

					setHorizontalLock(false);

					offsetX = offsetX + prevBox.getDisplayWidth() + PAGE_GAP;
					offsetY = 0;
					
					refreshPage();
					return true;
				}
			}
			
			if (current != null && !isSettingEnabled() && (current.isLastPage() || current.isFirstPage())) {
				float pageWidth = current.size.toRectF(zoom).width();
				
				// On the first page, a right edge left of the view's right side starts right
				// overscroll; an overflowing page is pinned flush right, a fitting one recentered.
				if (offsetX + pageWidth + currentBox.getCenteredX() < getViewWidth() && current.isFirstPage()) {
					// right overscroll
					beginRightOverscroll();

					if (currentBox.isOverflowing(zoom)) {
						offsetX = getViewWidth() - pageWidth;
					} else {
						offsetX = currentBox.getCenteredX();
					}
				} else if (offsetX > currentBox.getCenteredX() && current.isLastPage()) {
					// left overscroll
					beginLeftOverscroll();

					// On the last page, dragging past the centering offset starts left overscroll;
					// an overflowing page is pinned at 0, a fitting one recentered only while
					// scrolling right.
					if (currentBox.isOverflowing(zoom)) {
						offsetX = 0;
					} else {
						if (scrollDeltaX > 0) {
							offsetX = currentBox.getCenteredX();
						}
					}
				}
			}
        }
		
        return false;
    }

	/**
	 * Makes current page change effectively
	 */
    public final void refreshPage() {
		// Rereads the fit mode for the page now shown and resets zoom to the current slot's scale
		// for it, so a switch lands at fit zoom.
		zoomedToFit = isFitWidthEnabled();
		zoom = currentBox.getScaleFor(zoomedToFit);

		currentBox.pageContent.prepare();
		currentBox.scheduleRefresh();
		currentBox.resetContent();

		postInvalidate();

		if (getListener() != null) {
			((NewspaperView.RenderViewListener) getListener()).onPageChanged(currentPage);
		}
	}

    public final boolean isFitWidthEnabled() {
        if (currentPage != null) {
            SharedPreferences preferences = AppComponent3.current().getUserSettings().getPrefs();

            return preferences.getBoolean("Newspaperview_fitwidth_single_" + currentPage.layout.getIssue().getCid(), true);
        }

        return false;
    }

    @Override
    public PageItem[] getRenderViewReadingMapData() {
        // One element, null when currentBox is null; otherwise it carries the fraction of the page
        // scrolled past on each axis (offsetX -300 on a 1200-wide page gives 0.25), view size over
        // page size, 100 * zoom / density, zoom over the fit scale, 1 and the page index.
        return new PageItem[]{
			(currentBox != null) ? new PageItem(-offsetX / currentBox.getDisplayWidth(),
				-offsetY / currentBox.getDisplayHeight(),
				(float) getViewWidth() / currentBox.getDisplayWidth(),
				(float) getViewHeight() / currentBox.getDisplayHeight(),
				100 * zoom / DeviceUtils.density,
				zoom / currentBox.getScaleFor(zoomedToFit),
				1.0f,
				currentPage.pageIndex
			) : null
        };
    }

    @Override
    public PageBox getSiblingBoxNext() {
        return nextBox;
    }

    @Override
    public PageBox getSiblingBoxPrev() {
        return prevBox;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Progress layouts are moved off-screen to x -500 and untagged at the start of every draw.
        for (View v : getNewspaperRenderView().progressLayouts) {
            v.setTranslationX(-500.0F);
            v.setTag(null);
        }

		if (currentBox != null) {
			IssuePage page = currentBox.pageContent.page;

			if (page != null) {
				if (highlightedArticle == null) {
					highlighted = false;
				}

				float top = pageTop(page, zoom);

				currentBox.drawPage(canvas, offsetX, offsetY + getPaddingTop() + top, zoom, true);

				if (!scaling && highlighted) {
					float scale = zoom;
					// Highlights use currentPage's geometry unless the highlighted article's
					// photoFallback page is the slot's page; then that page's top is used and zoom
					// is scaled by the height ratio, e.g. 1000 / 500 doubles it.
					float y = currentPage.size.top * zoom + (offsetY + getPaddingTop()) + top;

					if (currentBox.pageContent != null && currentBox.pageContent.page != null && highlightedArticle != null && highlightedArticle.photoFallback.pageIndex == currentBox.pageContent.page.pageIndex) {
						y = currentBox.pageContent.page.size.top * zoom + (offsetY + getPaddingTop()) + top;
						scale = zoom * currentPage.size.height / currentBox.pageContent.page.size.height;
					}

					drawHighlights(canvas, offsetX, y, scale);
				}

				// Neighbours draw only when they hold a page, at their own fit scale rather than
				// the live zoom and without highlight.
				if (nextBox.getDisplayWidth() > 0) {
					nextBox.drawPage(canvas, getSiblingNextX(), getPaddingTop() + pageTop(nextBox.pageContent.page, nextBox.getScaleFor(zoomedToFit)), nextBox.getScaleFor(zoomedToFit), false);
				}

				if (prevBox.getDisplayWidth() > 0) {
					prevBox.drawPage(canvas, getSiblingPrevX(), getPaddingTop() + pageTop(prevBox.pageContent.page, prevBox.getScaleFor(zoomedToFit)), prevBox.getScaleFor(zoomedToFit), false);
				}

				super.onDraw(canvas);
			}
		}
    }

    @Override
    public void setCurrentPage(IssuePage page, boolean settingEnabled) {
		if (page == null) {
			return;
		}

		highlightedArticle = null;
		currentPage = page;
		
		// settingEnabled also forces the reload, so the slot is refilled even if it already holds
		// this page.
		PageSlot.setPage(currentBox, page, settingEnabled);

		zoomedToFit = isFitWidthEnabled();
		zoom = currentBox.getScaleFor(zoomedToFit);
		offsetX = currentBox.getCenteredX();
		offsetY = 0;

		// Neighbours are loaded for the new page at any zoom, so no sibling slot keeps a page
		// beside the one shown before.
		setHorizontalLock(settingEnabled);
		setVerticalLock(settingEnabled);

		currentBox.pageContent.prepare();
		currentBox.scheduleRefresh();
		currentBox.resetContent();

		postInvalidate();

		if (getListener() != null) {
			((NewspaperView.RenderViewListener) getListener()).onPageChanged(page);
		}
	}

	@Override
	public final void onLongPressed(MotionEvent e) {
		if (currentPage != null && isInputAllowed() && isShown() && isRenderable() && getListener() != null) {
			float top = pageTop(currentPage, zoom);
            PageContent pageContent = currentBox.pageContent;
			IssuePage targetPage = pageContent.page == null ? currentPage : pageContent.page;

			// Raw screen coordinates become unzoomed page coordinates, e.g. rawX 500, offsetX 100
			// and zoom 2 give pageX 200; y also drops the padding and page top.
			final float pageX = (e.getRawX() - offsetX) / zoom;
			final float pageY = (e.getRawY() - getPaddingTop() - offsetY - top) / zoom;

            dispatchLongPress(e, targetPage, pageX, pageY);
        }
	}

	@Override
	public final void onPageSettled() {
		gestureDetector = new GestureDetector(getContext(), new GestureHandler());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
			public boolean onSingleTapConfirmed(MotionEvent event) {
				Activity activity = NavigationRouter.RouterLookup.getActivity(getContext());
				if (activity == null) {
					return false;
				}
				if (currentPage == null) {
					return false;
				}
				PageContent pageContent = currentBox.pageContent;
				if (pageContent.page == null || pageContent.page.size == null) {
					return false;
				}
				float pageX = event.getRawX() - offsetX;

				Rect visibleRect = new Rect();
				// Below API 35 and without a fullscreen layout, the visible frame's top is
				// subtracted from the tap's y; otherwise the empty rect subtracts 0.
				if (Build.VERSION.SDK_INT < 35 && (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0) {
					activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
				}

				return dispatchTap(pageContent, pageX, event.getRawY() - visibleRect.top - getPaddingTop() - offsetY - pageTop(currentPage, zoom), true, true);
			}

            @Override
            public boolean onDoubleTap(MotionEvent event) {
				notifyViewChanged();
                float top = pageTop(currentPage, zoom);
                // Double taps above the page's top are ignored; when zooming is not allowed a
                // dialog is shown instead.
                if (event.getRawY() > top + getPaddingTop()) {
					if (!canZoom()) {
						showNoZoomsDialog();
						return false;
					}
					return SinglePageNewspaperView.this.dispatchDoubleTap(currentBox, zoomedToFit, null, event.getRawX(), event.getRawY() - top, null);
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
				return false;
            }
        });

        scaleDetector = new SafeScaleDetector(getContext(), new ScaleHandler());
        setOnTouchListener(new TouchHandler());
    }
	

	/**
	 * One page position: its PageContent, created once per slot, and the width and fit scales that
	 * updateFitScale computes for that page.
	 */
	public final class PageSlot implements PageBox {
		public final PageContent pageContent;
		public float widthScale;
		public float fitScale;

		public PageSlot() {
			this.pageContent = createPageView();
		}

		private SinglePageNewspaperView outer() {
			return SinglePageNewspaperView.this;
		}

		@Override
		public int getDisplayHeight() {
			return getPageHeight(outer().zoom);
		}

		@Override
		public int getDisplayWidth() {
			return getPageWidth(outer().zoom);
		}

		@Override
		public float getFitScale() {
			return fitScale;
		}

		@Override
		public float getWidthScale() {
			return widthScale;
		}

		@Override
		public float getScaleFor(boolean toFit) {
			return toFit ? widthScale : fitScale;
		}

		@Override
		public void scheduleRefresh() {
			disposables.add(pageContent.createRefreshTask(new WeakReference<>(outer())));
		}

		@Override
		public void updateFitScale() {
			fitScale = 0.f;

			float viewHeight = outer().getViewHeight();
			float viewWidth = outer().getViewWidth();

			IssuePage page = pageContent.page;
			if (page != null) {
				fitScale = viewHeight / page.size.height;
			}

			// fitScale is the height-fit scale (0 with no page), capped at the width scale and
			// replaced by it when the view is wider than tall; e.g. a 1080x1920 view and 600x1600
			// page give 1.2 and 1.8, so 1.2 stays.
			widthScale = viewWidth / getPageWidth(1);

			if (fitScale > widthScale || (viewHeight < viewWidth)) {
				fitScale = widthScale;
			}
		}

		@Override
		public void resetContent() {
			pageContent.clear();
		}

		@Override
		public int getCenteredX() {
			return getOffsetForScale(outer().zoom);
		}

		@Override
		public boolean isFitWidth() {
			return outer().zoomedToFit;
		}

		@Override
		public boolean isOverflowing(float zoom) {
			return zoom != 0f && widthScale != 0f && zoom > widthScale;
		}

		@Override
		public boolean isOnPages(float x) {
			return true;
		}

		@Override
		public boolean hasPrecedingPage() {
			return pageContent.page.isLastPage();
		}

		@Override
		public boolean hasFollowingPage() {
			return pageContent.page.isFirstPage();
		}

		@Override
		public int getOffsetForScale(float scale) {
			// Centering offset, e.g. view 1080 and page width 540 give 270; 0 once zoom passes the
			// width scale.
			return isOverflowing(scale) ? 0 : (outer().getViewWidth() - getPageWidth(scale)) / 2;
		}

		@Override
		public int getPageWidth(float scale) {
			IssuePage page = pageContent.page;
			return (page == null) ? 0 : (int) page.size.toRectF(scale).width();
		}

		@Override
		public int getPageHeight(float scale) {
			IssuePage page = pageContent.page;
			return (page == null) ? 0 : (int) page.size.toRectF(scale).height();
		}

		public void drawPage(Canvas canvas, float x, float y, float zoom, boolean highlight) {
			PageContent page = pageContent;
			if (page.page != null && !(page.page instanceof EdgePage)) {
				page.draw(canvas, zoom, x, y, highlight);

				SinglePageNewspaperView view = outer();

				// When the controller manages this content, the logo loader gets the page index,
				// the slot's horizontal center and whether the page is loaded.
				if (view.controller != null && page.isControlledBy(view.controller)) {
					view.getNewspaperRenderView().updateLogoLoader(page.page.pageIndex, x + getDisplayWidth() / 2f, page.isLoaded(),
						outer().controller != null && outer().controller.containsPage(page.page.pageIndex));
				}

				int pageWidth = 0;

				if (page.page != null) {
					pageWidth = (int) page.page.size.toRectF(zoom).width();
				}

				page.drawOverlays(canvas, x, y, pageWidth, pageWidth, true);
			}
		}

		public static void setPage(PageSlot view, IssuePage page, boolean force) {
			PageContent box = view.pageContent;
			// Reloads only when forced or the page differs; then the scales are recomputed and a
			// tile set for tile-aligned view bounds is built at the scale for the current fit
			// mode.
			if (force || box.page != page) {
				box.setPage(page);

				view.updateFitScale();

				Rect bounds = new Rect(0, 0, view.outer().getViewWidth(), view.outer().getViewHeight());
				bounds = alignToTiles(bounds);

				IssuePage origin = box.page;
				if (origin != null) {
					Integer pageIndex = origin.pageIndex;
					box.setTileSet(new BaseRenderView.TileSet(pageIndex, bounds, view.getScaleFor(view.outer().zoomedToFit)));
				}
			}
		}

		@Override
		public PageContent[] getPageContents() {
			return (pageContent != null) ? new PageContent[]{
				pageContent
			} : null;
		}
	}
}
