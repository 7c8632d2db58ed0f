package com.evsanor.pressreader.android.newspaperview;

/**
 * Geometry and lifecycle of one displayed page slot.
 */
public interface PageBox {
	/**
	 * Returns fit scale when page either full page or fit width. This value is calculated
	 * when method
	 * {@link PageBox#updateFitScale()} are called
	 */
	float getFitScale();

	/**
	 * Provides width fit scale this value is calculated 
	 * when method
	 * {@link PageBox#updateFitScale()} are called
	 */
	float getWidthScale();

	/**
	 * Returns scale for provided arg
	 * @param toFit true for {@link PageBox#getWidthScale()} and false for {@link PageBox#getFitScale()}
	 */
	float getScaleFor(boolean toFit);

	/**
	 * Schedules a refresh of the page content.
	 */
	void scheduleRefresh();

	/**
	 * Recalculation fill/fit scale based on aspect ration of current view and opened
	 * page
	 */
	void updateFitScale();

	/**
	 * Tells if zoom param given provide overflowing state for current page when current view
	 * using as calculation point
	 */
	boolean isOverflowing(float zoom);

	/**
	 * Tells if the view x given falls on the box's pages; any x does while they overflow the view
	 */
	boolean isOnPages(float x);

	/**
	 * Tells if last page
	 */
	boolean hasPrecedingPage();

	/**
	 * Tells if first page
	 */
	boolean hasFollowingPage();

	/**
	 * Returns the horizontal offset that centers the page in the view at the given zoom,
	 * or 0 when the page overflows the view width
	 */
	int getOffsetForScale(float zoom);

	/**
	 * Provide width of page that will be displayed based on zoom provide. This
	 * width may be bigger than view width in case fit width
	 */
	int getPageWidth(float zoom);
	/**
	 * Provides height of page based on zoom provided
	 */
	int getPageHeight(float zoom);

	/**
	 * Clears the page content
	 */
	void resetContent();

	/**
	 * Same as {@link PageBox#getOffsetForScale(float)} with the current zoom
	 */
	int getCenteredX();
	/**
	 * Same as {@link PageBox#getPageWidth(float)} with the current zoom
	 */
	int getDisplayWidth();
	/**
	 * Same as {@link PageBox#getPageHeight(float)} with the current zoom
	 */
	int getDisplayHeight();

	/**
	 * Tells is fit by width calculation are used
	 */
	boolean isFitWidth();
	/**
	 * Returns page contents
	 */
	PageContent[] getPageContents();

	/** The page contents shown, under the name the reader walks them by. */
	default PageContent[] getCells() {
		return getPageContents();
	}

	/** A spread with no left (first) page. */
	default boolean isLeftEmpty() {
		PageContent[] contents = getPageContents();
		return contents.length == 0 || contents[0].page == null;
	}

	/** A spread with no right (second) page. */
	default boolean isRightEmpty() {
		PageContent[] contents = getPageContents();
		return contents.length < 2 || contents[1].page == null;
	}

	/** Same as {@link PageBox#getPageWidth(float)}. */
	default int getScaledWidth(float zoom) {
		return getPageWidth(zoom);
	}

	/** Same as {@link PageBox#getScaleFor(boolean)}. */
	default float getFitZoom(boolean toFit) {
		return getScaleFor(toFit);
	}

	/** Same as {@link PageBox#getDisplayWidth()}. */
	default int getContentWidth() {
		return getDisplayWidth();
	}

	/** Same as {@link PageBox#getPageContents()}. */
	default PageContent[] getContents() {
		return getPageContents();
	}

	/** Same as {@link PageBox#getDisplayWidth()}. */
	default int getWidth() {
		return getDisplayWidth();
	}

	/** Same as {@link PageBox#getDisplayHeight()}. */
	default int getHeight() {
		return getDisplayHeight();
	}

	/** Same as {@link PageBox#getCenteredX()}. */
	default int getOffsetX() {
		return getCenteredX();
	}

	/** Same as {@link PageBox#getOffsetForScale(float)}. */
	default int getCenteringOffset(float zoom) {
		return getOffsetForScale(zoom);
	}

	/** Same as {@link PageBox#getPageHeight(float)}. */
	default int getScaledHeight(float zoom) {
		return getPageHeight(zoom);
	}

	/** Same as {@link PageBox#getWidthScale()}. */
	default float getFitWidthZoom() {
		return getWidthScale();
	}

	/** The smallest zoom: the whole page fits, same as {@link PageBox#getFitScale()}. */
	default float getMinZoom() {
		return getFitScale();
	}

	/** The zoom given is the box's fit zoom for its current fit mode. */
	default boolean isFitZoom(float zoom) {
		return Math.abs(zoom - getScaleFor(isFitWidth())) < 0.01f;
	}

	/** A spread showing only its left page, same as {@link PageBox#hasFollowingPage()}. */
	default boolean isSingleLeft() {
		return hasFollowingPage();
	}

	/** A spread showing only its right page, same as {@link PageBox#hasPrecedingPage()}. */
	default boolean isSingleRight() {
		return hasPrecedingPage();
	}

	/** Same as {@link PageBox#resetContent()}. */
	default void reset() {
		resetContent();
	}

	/** Same as {@link PageBox#updateFitScale()}. */
	default void updateLayout() {
		updateFitScale();
	}

	/** The view x given falls on the box's pages, same as {@link PageBox#isOnPages(float)}. */
	default boolean containsX(float x) {
		return isOnPages(x);
	}
}
