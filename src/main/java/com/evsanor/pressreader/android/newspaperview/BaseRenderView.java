/*
 * An abstract Android view that shows issue pages and keeps one shared pan offset (offsetX,
 * offsetY) and zoom. Touch gestures, key presses and animations all change that state through
 * panBy, zoomAt and snapToPage. Subclasses supply the page boxes (display, next and previous), the
 * page-switch test and the page mode, while this class does the fling, snap, zoom and
 * overscroll-glow math against those boxes. Each page slot is drawn by an inner PageContent:
 * PdfPageView renders PDF pages into tiles through a debounced pipeline, and BitmapPageView scales
 * a page bitmap and streams grid tiles. An interaction-guard timestamp blocks input while
 * programmatic animations run, and trim, detach or release drop cached bitmaps and pending work.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.layout.expunges.Expunge;
import com.evsanor.pressreader.android.core.layout.expunges.ExpungeRenderer;

import app.article2.Article;
import app.article2.TextBlock;
import app.article2.Article2;
import app.article2.EdgePage;
import app.article2.IssueLayout;
import app.article2.IssuePage;
import app.article2.LayoutRect;
import app.article2.TextBlock;
import app.context.NavigationRouter;
import app.core.MutableRef;
import app.deeplink.ResultMapper;
import app.di.AppComponent3;
import app.gallery.ActionConsumer;
import app.gallery.SleepAwareActivity;
import app.gallery.ThrowableLogger;
import app.logging.CommentBubble;
import app.logging.ComponentCallbacksAdapter;
import app.logging.ScreenSize;
import callbacks.TileLoadedCallback;
import pdf.PdfDocumentController;
import dimens.DeviceUtils;
import input.KeyCodes;
import library.ErrorHandler;
import library.MyLibraryItem;
import navigation.FocusNavigator;
import analytics4.PagesReadingEvent;
import tasks.TileLoadTask;
import util.HandlerUtils;
import tiles.PageTileGrid;

import app.activity.odyssey.PdfDocument;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

/**
 * Nearly every method dereferences getDisplayBox() without a null check, so a subclass must have
 * its display box ready before any drawing, key or gesture handling reaches this class.
 */
public abstract class BaseRenderView extends View {
    /**
     * Upper limit, in pixels, on how far a released drag must pull past the box edge before
     * snapToPage turns the page. snapToPage uses the smaller of this and a quarter of the view
     * width, so on a 1000 px wide view the limit is 250 px unless 200 dp converts to less.
     */
    public static final int snapThreshold = DeviceUtils.dpToPx(200);
    /**
     * Highest zoom that pinching (ScaleHandler.onScale) or the zoom-in path of zoomAt can reach;
     * both clamp to it. It is converted from dp through DeviceUtils, so its value depends on the
     * device.
     */
    public static final float maxZoomScale = DeviceUtils.dpToPx(10);
    /**
     * Horizontal space between neighbouring page boxes. It is added wherever a position for the
     * next or previous box is derived, as in getSiblingNextX, getSiblingPrevX and the page step of
     * PageFlingAnimation.
     */
    public static final int pageGap = DeviceUtils.dpToPx(12);
    /**
     * One scheduler shared by every PdfPageView. It is backed by a single-thread executor, so
     * tile-render requests from all slots are produced one at a time and in order.
     */
    public static final io.reactivex.Scheduler renderScheduler;

    static {
        ExecutorService je = Executors.newSingleThreadExecutor();
        renderScheduler = io.reactivex.schedulers.Schedulers.from(je);
    }

    /**
     * Glow extents that GlowAnimation sets to plus or minus 100 and then shrinks on each frame.
     * onDraw halves the horizontal value to get the side glow's depth and uses the vertical value
     * directly for the top and bottom glows.
     */
    public float overscrollHorizontal;
    public float overscrollVertical;
    /**
     * Pan position of the display box in view pixels. A view point equals a page point times zoom
     * plus this offset, and negative values mean the content has moved left or up. Every pan,
     * fling, snap and zoom animation writes these fields, and getFocusPoint, computeSnapDelta and
     * the sibling X getters read them.
     */
    public float offsetX;
    public float offsetY;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    /**
     * Whether the user settled on fit-width. onScaleEnd sets it and passes the same value to
     * setHorizontalLock, and the sibling and edge getters pass it to getFitZoom when sizing
     * neighbouring boxes.
     */
    public boolean zoomedToFit;
    public String searchText;
    /**
     * Only ever tested for null. The callbacks themselves go either to the context cast to
     * NewspaperView or to this field cast to NewspaperView.RenderViewListener, so a non-null
     * listener requires those types.
     */
    public ViewListener listener;
    public ReadingMapListener readingMapListener;
    /**
     * Time of the last reading-stats push. notifyViewChanged allows at most one push every 2
     * seconds, however often the view moves.
     */
    public long lastReadingMapUpdate;
    public File pdfCacheDir;
    /**
     * The previous key press. onKeyDown keeps it so that it can detect a second up or down press
     * arriving within 250 ms, and clears it when input is guarded.
     */
    public KeyEvent lastKeyEvent;
    public boolean pdf;
    public PdfDocumentController controller;
    /**
     * Stamped by every notifyViewChanged. isIdle reports the view as busy for 600 ms after the
     * last change.
     */
    public long lastInteractionTime;
    public IssuePage currentPage;
    /**
     * Set when a pinch starts. isIdle keeps reporting busy for 600 ms after it, even once scaling
     * has ended.
     */
    public long scaleStartTime;
    public boolean scaling;
    /**
     * Current scale from page units to view pixels. zoomAt inverts it, for example with (viewX -
     * offsetX) / zoom, to turn a view point into a page point.
     */
    public float zoom;
    public boolean rightToLeft;
    /**
     * drawArticleHighlight paints only when the flag is true and the article is non-null.
     * highlightArticle, setHighlightCurrentArticle and the focus changes in onKeyDown set the two
     * fields together.
     */
    public boolean highlighted;
    public Article highlightedArticle;
    /**
     * onDraw tests left before right and top before bottom with else-if, so at most one side glow
     * and one top-or-bottom glow are drawn per frame.
     */
    public boolean showLeftGlow;
    public boolean showTopGlow;
    public boolean showBottomGlow;
    public boolean showRightGlow;
    /**
     * The last pan step, recorded by panBy. clampVertical and the glow helpers compare which axis
     * dominates, GlowAnimation reads the signs, and snapToPage reads the sign of the X step to
     * choose between the previous and the next page.
     */
    public float scrollDeltaX;
    public float scrollDeltaY;
    public final Paint bitmapPaint = new Paint();
    /**
     * Built with flag 2, unlike bitmapPaint, which has anti-aliasing switched off in the
     * constructor. This paint draws the low-resolution page bitmaps and the base-bitmap regions
     * that are scaled up to stand in for tiles.
     */
    public final Paint thumbnailPaint = new Paint(2);
    public final Paint textPaint = new Paint();
    public final Paint watermarkPaint = new Paint();
    public final Paint highlightPaint = new Paint();
    public final Paint backgroundPaint = new Paint();
    public final Paint whitePaint = new Paint();
    /**
     * False from startAnimation or onAnimationStart until clearAnimation or onAnimationEnd.
     * PdfPageView.draw asks for hi-res tiles only while it is true.
     */
    public boolean animationIdle = true;
    /**
     * Fills the background paint and is passed to the PDF renderer as the page background in
     * renderTile. setBackgroundColor changes it only for positive values.
     */
    public int backgroundColor = Color.WHITE;
    public final Paint placeholderPaint = new Paint();
    /**
     * cacheBitmap trims entries while more than five remain and then adds one, so the list holds
     * at most six entries after each call. Render threads add to it, so every access synchronizes
     * on the list itself.
     */
    public final ArrayList<CacheEntry> bitmapCache = new ArrayList<>();
    /**
     * Registered while the view is attached. On any trim level it cancels every subscription in
     * disposables and empties the bitmap cache, whatever the level.
     */
    public final ComponentCallbacksAdapter trimCallback = new ComponentCallbacksAdapter() {
        @Override
        public final void onTrimMemory(int level) {
            BaseRenderView view = BaseRenderView.this;
            view.disposables.clear();
            view.clearCache();
        }
    };
    /**
     * One deadline shared by touch, key and animation code; isInputAllowed refuses input until it
     * passes. Zoom animations set it 600 ms ahead and clear it to 0 when they end.
     */
    public final InteractionGuard interactionGuard = new InteractionGuard();
    public final io.reactivex.disposables.CompositeDisposable disposables;
    public final Drawable overscrollEdge;
    public final Drawable overscrollGlow;
    /**
     * Builds the watermark text from the service of the current issue; renderTile draws that text
     * onto rendered PDF pages when watermarking is enabled.
     */
    public final ServiceUrlBuilder watermarkProvider;

    /**
     * The view is made focusable in touch mode so that it receives key events through onKeyDown.
     * All paints and both overscroll drawables are set up once here and reused on every draw.
     */
    public BaseRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusable(true);
        setFocusableInTouchMode(true);

        disposables = new io.reactivex.disposables.CompositeDisposable();

        Resources res = getResources();
        overscrollEdge = res.getDrawable(R.drawable.overscroll_edge);
        overscrollGlow = res.getDrawable(R.drawable.overscroll_glow);
        highlightPaint.setColor(AppComponent3.current().appContext.getResources().getColor(R.color.highlight_article));
        backgroundPaint.setColor(backgroundColor);
        placeholderPaint.setColor(Color.LTGRAY);
        whitePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(50.0F);
        // An alpha of 3 out of 255 makes the watermark layer nearly transparent when renderTile
        // draws it over the rendered page.
        watermarkPaint.setAlpha(3);
        watermarkProvider = new ServiceUrlBuilder(AppComponent3.current().getAppConfiguration().getReadingSettings());
        bitmapPaint.setAntiAlias(false);
    }

    /**
     * With page edges enabled, goToNextPage and goToPrevPage skip their first-page and last-page
     * checks, and getPage0 and getPageNPlus1 return edge pages instead of null.
     */
    public static boolean isSettingEnabled() {
        return AppComponent3.current().getAppConfiguration().getReadingSettings().isPageEdgesEnabled();
    }

    /**
     * A static route to the lazily created PDF cache directory, for helpers that hold only a
     * reference to the view.
     */
    public static File pdfCacheDirOf(BaseRenderView view) {
        return view.getPdfCacheDir();
    }

    /**
     * Stores a reduced copy of a rendered page and writes it to pdfFile on the io scheduler. It
     * returns at once when the file already has content or the same path (compared ignoring case)
     * is already queued, so each file gets at most one write while it is listed. The whole step
     * runs under the cache lock because render threads call it concurrently.
     */
    public static void cacheBitmap(final BaseRenderView renderView, Bitmap pageBitmap, File pdfFile) {
        // File.length() is 0 both for a missing file and for an empty one, so only those two cases
        // go on to be cached.
        if (pdfFile.length() > 0) return;
        synchronized (renderView.bitmapCache) {
            Bitmap bitmap;
            for (CacheEntry cacheEntry : renderView.bitmapCache) {
                if (pdfFile.getAbsolutePath().equalsIgnoreCase(cacheEntry.sourceFile.getAbsolutePath())) {
                    return;
                }
            }
            // Trims from the front, so the oldest pending write is disposed first. The example of
            // seven entries drops two to reach five before the new one is added.
            while (renderView.bitmapCache.size() > 5) {
                CacheEntry cacheEntry = renderView.bitmapCache.remove(0);
                try {
                    io.reactivex.disposables.Disposable subscription = cacheEntry.subscription;
                    if (subscription != null) {
                        subscription.dispose();
                    }
                    cacheEntry.subscription = null;
                    cacheEntry.sourceFile = null;
                } catch (Throwable e) {
                    timber.log.Timber.e(e);
                }
            }
            try {
                // RGB_565 uses half the memory of ARGB_8888 and drops alpha. Because the cached
                // bitmap is an independent copy, the caller may recycle pageBitmap once this
                // returns.
                bitmap = pageBitmap.copy(Bitmap.Config.RGB_565, false);
            } catch (Throwable error) {
                timber.log.Timber.e(error);
                return;
            }
            if (bitmap == null) return;

            CacheEntry cacheEntry = new CacheEntry();
            cacheEntry.sourceFile = pdfFile;
            BitmapSaveTask saveBitmapTask = new BitmapSaveTask(bitmap, pdfFile);
            // onErrorComplete turns a failed write into a normal completion. The Disposable is
            // kept in the entry so that trimming or clearCache can cancel a write still running.
            io.reactivex.Completable saveCompletable = io.reactivex.Completable.create(saveBitmapTask).subscribeOn(io.reactivex.schedulers.Schedulers.io());
            cacheEntry.subscription = saveCompletable.onErrorComplete()
                    .subscribe(new NoOpTask(), new ThrowableLogger());
            renderView.bitmapCache.add(cacheEntry);
        }
    }

    /**
     * Asks the controller's storage for the pdfcache directory the first time it is needed. A
     * failure is logged and null is returned; the field stays null, so the next call tries again.
     */
    private File getPdfCacheDir() {
        if (pdfCacheDir == null) {
            try {
                pdfCacheDir = controller.storage.getDirectory("/pdfcache/");
            } catch (Throwable e) {
                timber.log.Timber.e(e);
            }
        }
        return pdfCacheDir;
    }

    /**
     * Grows a rectangle outward to the 256 px tile grid: left and top round down and never go
     * below 0, while right and bottom round up. For example, (300, 10, 700, 512) becomes (256, 0,
     * 768, 512), because 700 is not a multiple of 256 but 512 is.
     */
    public static Rect alignToTiles(Rect rect) {
        Rect viewRect = new Rect();
        // Java integer division truncates toward zero, so a negative left such as -10 gives 0
        // before Math.max and stays at 0.
        viewRect.left = Math.max(0, (rect.left / 256) * 256);
        int right = rect.right;
        viewRect.right = ((right / 256) * 256) + ((right % 256 != 0) ? 256 : 0);
        viewRect.top = Math.max(0, (rect.top / 256) * 256);
        int bottom = rect.bottom;
        viewRect.bottom = ((bottom / 256) * 256) + ((bottom % 256 == 0) ? 0 : 256);
        return viewRect;
    }

    /**
     * The display box decides whether the current zoom counts as fitted. Most paging, snapping and
     * key logic branches on this result.
     */
    public final boolean isFitZoom() {
        return getDisplayBox().isFitZoom(zoom);
    }

    /**
     * Input passes once the guard time is reached, or when the guard lies more than 5 s away from
     * now in either direction. For example, a guard of now + 600 blocks input, a guard of 0 allows
     * it, and a guard of now + 9000 also allows it.
     */
    public final boolean isInputAllowed() {
        InteractionGuard guard = interactionGuard;
        final long now = System.currentTimeMillis();
        return now >= guard.guardUntil
                || Math.abs(System.currentTimeMillis() - guard.guardUntil) > 5000L;
    }

    /**
     * Called after every pan or zoom step. It pushes reading stats at most once per 2 s when a
     * reading-map listener is set, and it tells the host about the change when a view listener is
     * set. Both calls cast the context to NewspaperView, so that cast must hold whenever either
     * listener is non-null.
     */
    public final void notifyViewChanged() {
        lastInteractionTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - lastReadingMapUpdate > 2000L) {
            ReadingMapListener mapListener = readingMapListener;
            if (mapListener != null) {
                NewspaperView newspaperView = (NewspaperView) getContext();
                newspaperView.updateReadingStats();
            }
            lastReadingMapUpdate = System.currentTimeMillis();
        }
        ViewListener viewListener = listener;
        if (viewListener != null) {
            ((NewspaperView) getContext()).onRenderViewChanged();
        }
    }

    /**
     * Disposes every subscription in disposables and drops the highlighted article. The
     * highlighted flag is left as it is, so drawArticleHighlight finds a null article and draws
     * nothing.
     */
    public void resetRender() {
        disposables.clear();
        highlightedArticle = null;
    }

    /**
     * Sets the view up for the issue: nothing rendered or highlighted from before, and fresh page
     * slots (the display box the reader pads and fills next).
     */
    public void init() {
        resetRender();
        refreshSiblings();
    }

    /** Lets go of what the view holds: pending renders and cached page bitmaps. */
    public void release() {
        resetRender();
        clearCache();
    }

    /**
     * Reapplies a state taken by getRenderViewState. If no slot shows the saved page index, the
     * view first switches to that page. Pan and zoom are restored only when the state was saved at
     * fit zoom, with X adjusted for right-to-left layouts and for a change of page mode. Both
     * offsets are then clamped so that the view never runs past the far edge of the box.
     */
    public final void restoreRenderViewState(RenderViewState state) {
        if (state.page == null) {
            return;
        }
        PageContent[] contents = getDisplayBox().getContents();
        int length = contents.length;
        int index = 0;
        // Falls off the end only when no slot holds a page with the saved index, and only then is
        // the saved page set as current.
        while (true) {
            if (index >= length) {
                setCurrentPage(state.page);
                break;
            }
            IssuePage page = contents[index].page;
            if (page != null && state.page.pageIndex == page.pageIndex) {
                break;
            }
            index++;
        }
        if (state.zoomFits) {
            IssuePage statePage = state.page;
            if (statePage != null && state.displayBox != null) {
                float restoredX = state.offsetX;
                float restoredY = state.offsetY;
                float restoredZoom = state.zoomLevel;
                if (statePage.layout.isRightToLeft()) {
                    // In right-to-left issues, X is moved by the difference between the content
                    // width saved with the state and the current view width, so the right-aligned
                    // region stays in view.
                    restoredX -= state.contentWidth - getViewWidth();
                    if (Math.abs(offsetX) + getViewWidth() > getDisplayBoxWidth()) {
                        offsetX = (getDisplayBoxWidth() - getViewWidth()) * -1.0F;
                    }
                }
                // A right-hand page sits either in the right half of a spread or on its own
                // screen, so a mode change recomputes X as the distance to that page. For example,
                // with a first page 600 wide, a saved zoom of 1.5 and a saved offset of -950, the
                // distance is |900 - 950| = 50 and X becomes -50. singlePage holds the
                // isTwoPageMode() result taken at save time.
                if (state.page.isRightPage()) {
                    boolean twoPageMode = isTwoPageMode();
                    boolean savedMode = state.singlePage;
                    if (twoPageMode != savedMode) {
                        float distance;
                        if (savedMode) {
                            distance = Math.abs(state.offsetX - state.displayWidth);
                        } else {
                            PageContent first = state.displayBox.getContents()[0];
                            if (first != null && first.page != null) {
                                distance = Math.abs(first.page.size.width * state.zoomLevel + state.offsetX);
                            } else {
                                distance = Math.abs(state.displayWidth / 2.0F + state.offsetX);
                            }
                        }
                        restoredX = distance * -1.0F;
                    }
                }
                offsetX = restoredX;
                offsetY = restoredY;
                zoom = restoredZoom;
                // Keeps the right end of the box at or beyond the view's right edge. For example,
                // with a box 2000 wide, a view 800 wide and a restored X of -1500, 1500 + 800
                // exceeds 2000, so offsetX becomes -1200.
                if (Math.abs(restoredX) + getViewWidth() > getDisplayBoxWidth()) {
                    offsetX = (getDisplayBoxWidth() - getViewWidth()) * -1.0F;
                }
                if (Math.abs(offsetY) + getViewHeight() > getDisplayBoxHeight()) {
                    offsetY = (getDisplayBoxHeight() - getViewHeight()) * -1.0F;
                }
                invalidate();
            }
        }
    }

    /**
     * Stores the zoom per issue under "Zoom" plus the concrete class name plus the item's cid, so
     * each view subclass keeps its own value. A positive zoom below fit-width is ignored. Zero or
     * a negative value removes the key, so getSavedZoom falls back to its density-based default.
     */
    public final void saveZoom(float newZoom) {
        if (currentPage == null
                || (newZoom > 0 && newZoom < getDisplayBox().getFitWidthZoom())) return;
        SharedPreferences sharedPreferences = AppComponent3.current().getUserSettings().getPrefs();
        String key = "Zoom" + getClass().getName() + currentPage.layout.getItem().getCid();
        if (newZoom <= 0) {
            sharedPreferences.edit().remove(key).apply();
        } else {
            sharedPreferences.edit().putFloat(key, newZoom).apply();
        }
    }

    /**
     * The single path through which drags, flings, page animations and pinches move the view. The
     * page-switch test runs after the offsets change but before vertical clamping, and its result
     * is returned so that onScroll can end the current drag once the page has switched.
     */
    public final boolean panBy(float dx, float dy) {
        offsetX += dx;
        offsetY += dy;
        scrollDeltaX = dx;
        scrollDeltaY = dy;
        boolean pageTurned = shouldSwitchPage();
        clampVertical();
        notifyViewChanged();
        invalidate();
        return pageTurned;
    }

    /**
     * Starts the animated move to the next page. It refuses when there is no page, when page edges
     * are off and the view is at the end (checked with isLast in two-page mode and isLastSpread
     * otherwise), or while an animation runs. onBeforePageChanged is called before the animation
     * check, so the host is told even when that check then refuses.
     */
    public final boolean goToNextPage(int flingSpeed) {
        if (currentPage == null) return false;

        if (!isSettingEnabled()
                && (isTwoPageMode() ? currentPage.isLast() : currentPage.isLastSpread()))
            return false;

        ViewListener viewListener = listener;
        if (viewListener != null) {
            ((NewspaperView) getContext()).onBeforePageChanged();
        }

        // Refusing while an animation runs stops a second fling or key press from stacking another
        // page move on top of the current one.
        Animation animation = getAnimation();
        if (animation != null && !animation.hasEnded())
            return false;

        prepareNextPage(false);
        float animateOffset = offsetX;
        // At fit zoom the distance is the box width, plus the gap in fit-width. For example, with
        // width 1000, gap 12 and offsetX -5, the animated offset is 1007 and
        // setCurrentPageAnimated receives -1007. When zoomed in, the distance comes from the view
        // width and the box's offset and centering instead.
        int overlapWidth = !isFitZoom()
                ? getViewWidth() + pageGap - getDisplayBox().getOffsetX()
                - getDisplayBox().getCenteringOffset(getDisplayBox().getFitZoom(getDisplayBox().isFitWidth()))
                : getDisplayBox().getWidth() + (getDisplayBox().isFitWidth() ? pageGap : 0);
        animateOffset += overlapWidth;

        setCurrentPageAnimated(Math.abs(flingSpeed) > 10000 ? flingSpeed : -animateOffset);
        return true;
    }

    /**
     * Shown only when a live activity is found for the context; the dialog offers a single OK
     * button.
     */
    public final void showNoZoomsDialog() {
        Activity activity = NavigationRouter.RouterLookup.getActivity(getContext());
        if (activity == null || activity.isFinishing()) return;

        final MutableRef<Boolean> isWaitingButtonClick = new MutableRef<>(Boolean.FALSE);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dlg_title_tip);
        builder.setMessage(R.string.dlg_no_zooms_available_yet);
        builder.setPositiveButton(R.string.btn_ok, new DismissDialogListener(isWaitingButtonClick, activity));
        builder.show();
    }

    /**
     * The mirror of goToNextPage with positive distances. A first page blocks the move only when
     * page edges are off. Fling speed is compared after dividing by zoom and by 2: at zoom 2, a
     * fling of 5000 counts as 1250, which beats a distance of 1012, so the raw fling speed is used
     * instead of the distance.
     */
    public final boolean goToPrevPage(int flingSpeed) {
        if (currentPage == null
                || (!isSettingEnabled() && currentPage.isFirst())) return false;

        ViewListener viewListener = listener;
        if (viewListener != null) {
            ((NewspaperView) getContext()).onBeforePageChanged();
        }

        Animation animation = getAnimation();
        if (animation != null && !animation.hasEnded()) return false;

        preparePreviousPage(false);
        float animateOffset = -offsetX;
        float overlapWidth;
        if (isFitZoom()) {
            int gap = getDisplayBox().isFitWidth() ? pageGap : 0;
            overlapWidth = getViewWidth() + gap;
        } else {
            int boxWidth = getDisplayBox().getWidth();
            int leading = getDisplayBox().getOffsetX() + boxWidth + pageGap;
            overlapWidth = getDisplayBox().getCenteringOffset(getDisplayBox().getFitZoom(getDisplayBox().isFitWidth())) + leading;
        }
        animateOffset += overlapWidth;

        setCurrentPageAnimated(Math.abs(flingSpeed) / zoom / 2.0F > animateOffset ? flingSpeed : animateOffset);
        return true;
    }

    /**
     * Keeps the top of the box from sliding below its resting place and its bottom from leaving a
     * gap above the view bottom. extent is the view height less the centering margin of a short
     * page. For example, with a view 1000 high, no margin, a scaled height of 1500 and offsetY
     * -700, the lower bound is -500, so offsetY becomes -500.
     */
    public final void clampVertical() {
        float extent = getViewHeight() - getCenterOffset(currentPage, zoom);
        int currentHeight = getDisplayBox().getScaledHeight(zoom);
        if (offsetY > 0 || currentHeight < extent) {
            // The glow plays only at fit zoom, outside a pinch, and when the drag was mostly
            // vertical; each edge attaches its own listener.
            if (!scaling
                    && Math.abs(scrollDeltaY) > Math.abs(scrollDeltaX)
                    && isFitZoom()) {
                animateParent(new PrimaryAnimationListener(this));
            }
            offsetY = 0;
        } else if (offsetY < extent - getDisplayBox().getScaledHeight(zoom)) {
            if (!scaling
                    && Math.abs(scrollDeltaY) > Math.abs(scrollDeltaX)
                    && isFitZoom()) {
                animateParent(new SecondaryAnimationListener(this));
            }
            offsetY = extent - getDisplayBox().getScaledHeight(zoom);
        }
    }

    /**
     * When the page cannot be zoomed, the tip dialog appears instead. Otherwise zoomAt runs with
     * no mode, so it goes to the fit zoom or the saved zoom and anchors on the article's headline.
     */
    public final void zoomToArticle(Article article) {
        if (!isRenderable()) {
            showNoZoomsDialog();
            return;
        }
        if (article != null) {
            zoomAt(getDisplayBox(), getDisplayBox().isFitWidth(), article, 0.0F, 0.0F, null);
        }
    }

    /**
     * Settles the view after a drag, fling or page animation. Unless the request came from a
     * fling, a pull past the snap distance turns the page, and success returns true. With smart
     * zoom on, forceSnap set and fit zoom, it looks for the next article rectangle to align to.
     * Otherwise it animates by computeSnapDelta and getAdjustmentY, and returns false after only a
     * redraw when both moves are under a pixel.
     */
    public final boolean snapToPage(final PageBox pageBox, final ScrollRequest scrollRequest) {
        final boolean forceSnap = scrollRequest.forceSnap;
        int constrainedOffset = (int) (offsetX - (!isTwoPageMode()
                && (rightToLeft ? pageBox.isSingleLeft() : pageBox.isSingleRight())
                && !isFitZoom() ? getEdgeOffset(pageBox) : pageBox.getOffsetX()));
        int duration = 0;
        if (!scrollRequest.fromFling) {
            // For example, on a view 1080 wide the quarter width is 270, which is used whenever it
            // is smaller than snapThreshold.
            final int distanceToSnap = Math.min(snapThreshold, getViewWidth() / 4);
            if (!isTwoPageMode()
                    && (rightToLeft ? pageBox.isSingleLeft() : pageBox.isSingleRight())
                    && !isFitZoom()) {
                // For a lone page on the far side of a spread, the edge offset subtracted above is
                // added back, so the pull is measured from offsetX itself.
                constrainedOffset = (int) (getEdgeOffset(pageBox) + constrainedOffset);
            }
            float deltaX = scrollDeltaX;
            // A positive X step is a drag to the right, which asks for the previous page; a
            // negative step asks for the next page.
            if (deltaX > 0 && constrainedOffset > distanceToSnap) {
                if (goToPrevPage(0)) {
                    return true;
                }
            } else if (deltaX < 0) {
                int viewWidth = getViewWidth();
                int rightEdge = pageBox.getWidth() + constrainedOffset;
                // Measures the empty space left to the right of the box. For example, with a view
                // 1000 wide, a box 1000 wide, a pull of -300 and a box offset of 0, the space is
                // 1000 - 700 = 300, which exceeds a 250 snap distance and turns forward.
                if (viewWidth - (pageBox.getOffsetX() * 2 + rightEdge) > distanceToSnap && goToNextPage(0)) {
                    return true;
                }
            }
        }
        IssuePage nextRenderedPage = null;
        LayoutRect nextRenderedRect;
        // smart_zoom defaults to true when the preference has never been written.
        if (currentPage != null && forceSnap
                && AppComponent3.current().getUserSettings().getPrefs().getBoolean("smart_zoom", true)
                && isFitZoom()) {
            nextRenderedPage = findPageForBox(pageBox);
            final PointF firstScreenFocus = getFocusPoint(nextRenderedPage);
            if (nextRenderedPage != null) {
                ArrayList<LayoutRect> displayedRects = new ArrayList<>();
                List<Article> articles = nextRenderedPage.blocks;
                if (articles != null) {
                    for (Article article : articles) {
                        ArrayList layoutRects = article.rects;
                        if (layoutRects != null && !layoutRects.isEmpty()) {
                            displayedRects.addAll(layoutRects);
                        }
                    }
                }
                nextRenderedRect = nextRenderedPage.findNextArticleRect(this, displayedRects, zoom, firstScreenFocus.x, firstScreenFocus.y);
                if (nextRenderedRect != null) {
                    Float flingVelocity = scrollRequest.flingVelocity;
                    // A leftward fling (negative velocity) ignores rectangles to the left of the
                    // focus point, and a rightward fling ignores those to its right, so article
                    // snapping never pulls against the fling.
                    if (flingVelocity != null
                            && (flingVelocity < 0 && nextRenderedRect.toRect().left < firstScreenFocus.x
                            || scrollRequest.flingVelocity > 0 && nextRenderedRect.toRect().left > firstScreenFocus.x)) {
                        nextRenderedRect = null;
                    }
                }
            } else {
                nextRenderedRect = null;
            }
        } else {
            nextRenderedRect = null;
        }
        final float targetOffsetX = computeSnapDelta(pageBox, nextRenderedPage, nextRenderedRect);
        final float targetOffsetY = getAdjustmentY();
        // The (int) cast truncates toward zero, so moves under one pixel on both axes count as
        // already settled.
        if ((int) targetOffsetX == 0 && (int) targetOffsetY == 0) {
            invalidate();
            return false;
        }
        clearAnimation();
        final Animation flingAnimation = new FlingAnimation(targetOffsetX, targetOffsetY);
        if (nextRenderedRect != null) {
            duration = 150;
        }
        // Snaps run for 500 ms, or 650 ms when aligning to an article rectangle.
        duration += 500;
        flingAnimation.setDuration(duration);
        flingAnimation.setInterpolator(new DecelerateInterpolator());
        // ScrollRequest sets skipGuard to true by default; onScaleEnd's request is the one in this
        // class that clears it and so blocks input for the length of the snap.
        if (!scrollRequest.skipGuard) {
            long interactionDelay = flingAnimation.getDuration();
            interactionGuard.guardUntil = System.currentTimeMillis() + interactionDelay;
        }
        startAnimation(flingAnimation);
        return true;
    }

    /**
     * Keeps animationIdle in step whenever an animation is dropped, including the many
     * clearAnimation calls made before a new animation starts.
     */
    @Override
    public final void clearAnimation() {
        animationIdle = true;
        super.clearAnimation();
    }

    /**
     * Gives the left position of a lone page box. It is SPREAD_GAP from the left edge, or, in
     * right-to-left mode, the view width less the gap and the page's fitted width, so the page
     * hugs the right edge. For example, with a view 1080 wide, a gap of 20 and a fitted width of
     * 800, the result is 260.
     */
    public final float getEdgeOffset(PageBox pageBox) {
        return rightToLeft
                ? getViewWidth() - DoublePageNewspaperView.SPREAD_GAP - pageBox.getScaledWidth(pageBox.getFitZoom(zoomedToFit))
                : DoublePageNewspaperView.SPREAD_GAP;
    }

    /**
     * The next or previous box's centering offset at its own fit zoom; PageFlingAnimation uses it
     * to land one-page moves on the neighbour's resting X.
     */
    public final int getSiblingOffset(boolean forward) {
        return forward
                ? getSiblingBoxNext().getCenteringOffset(getSiblingBoxNext().getFitZoom(zoomedToFit))
                : getSiblingBoxPrev().getCenteringOffset(getSiblingBoxPrev().getFitZoom(zoomedToFit));
    }

    /**
     * Reports idle only when no pinch is active, more than 600 ms have passed since the last pinch
     * began and since the last view change, and no animation is running or left unfinished.
     */
    public final boolean isIdle() {
        boolean result = false;
        if (!scaling && Math.abs(scaleStartTime - System.currentTimeMillis()) > 600L) {
            if (Math.abs(lastInteractionTime - System.currentTimeMillis()) <= 600L) {
                return false;
            }
            Animation animation = getAnimation();
            if (animation == null || animation.hasEnded()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * True in PDF mode. Otherwise it needs a current page whose layout has an item, and then
     * either PdfDocument.isPDFSupported() or bit 0x20 set in the item's flags.
     */
    public final boolean isRenderable() {
        IssuePage page = currentPage;
        boolean supported = false;
        if (page != null) {
            IssueLayout layout = page.layout;
            if (layout != null && layout.getItem() != null) {
                MyLibraryItem item = currentPage.layout.getItem();
                supported = PdfDocument.isPDFSupported() || (item.flags & 0x20) != 0;
            }
        }
        return pdf || supported;
    }

    /**
     * The vertical move that brings the current page back inside the view. A positive offset is
     * pulled back to 0, and a bottom edge above the view bottom is pushed down. For example, with
     * a view 1000 high, a page 1200 high at zoom 1 and offsetY -300, the limit is -200, so the
     * result is +100.
     */
    public float getAdjustmentY() {
        if (this.currentPage == null) return 0.0f;
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float deltaY = 0;
        if (this.offsetY > 0) {
            deltaY = -this.offsetY;
        } else if (this.offsetY < viewHeight - this.currentPage.size.height * this.zoom) {
            deltaY = viewHeight - this.currentPage.size.height * this.zoom - this.offsetY;
        }
        return deltaY;
    }

    public IssuePage getCurrentPage() {
        return currentPage;
    }

    public float getDisplayBoxHeight() {
        return getDisplayBox().getHeight();
    }

    public float getDisplayBoxWidth() {
        return getDisplayBox().getWidth();
    }

    /**
     * The left X of whatever follows the display box: the box's offset plus its scaled width plus
     * the gap.
     */
    public float getDisplayBoxXRight() {
        return offsetX + pageGap + getDisplayBox().getScaledWidth(zoom);
    }

    public ViewListener getListener() {
        return listener;
    }

    /**
     * The parent must be a NewspaperRenderView, or the cast throws ClassCastException.
     */
    public NewspaperRenderView getNewspaperRenderView() {
        return (NewspaperRenderView) getParent();
    }

    /**
     * Returns a synthetic page with index 0 that shares the current layout and size. currentPage
     * must be set whenever page edges are enabled.
     */
    public EdgePage getPage0() {
        return isSettingEnabled() ?
                new EdgePage(0, currentPage.layout, currentPage.size) :
                null;
    }

    /**
     * The synthetic page after the last one, numbered one past the layout's page count, for
     * example 25 for a 24-page issue.
     */
    public EdgePage getPageNPlus1() {
        return isSettingEnabled() ?
                new EdgePage(currentPage.layout.getPages(false).size() + 1, currentPage.layout, currentPage.size) :
                null;
    }

    /**
     * Captures pan, zoom, page mode and box for restoreRenderViewState, and returns null without a
     * display box. The box is stored by reference, not copied. The page chosen in single-page mode
     * follows the horizontal scroll position, as traced below.
     */
    public RenderViewState getRenderViewState() {
        if (getDisplayBox() == null) {
            return null;
        }
        RenderViewState state = new RenderViewState();
        state.offsetX = offsetX;
        state.offsetY = offsetY;
        state.zoomLevel = zoom;
        state.zoomFits = isFitZoom();
        state.singlePage = isTwoPageMode();
        state.displayWidth = getDisplayBoxWidth();
        state.displayBox = getDisplayBox();
        state.contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        PageBox displayBox = state.displayBox;
        PageContent second = null;
        if (displayBox == null) {
            return null;
        }
        PageContent[] contents = displayBox.getContents();
        PageContent first = contents[0];
        if (contents.length > 1) {
            second = contents[1];
        }
        IssuePage page;
        // Two-page mode takes the first slot. In single-page mode at fit zoom, the second page is
        // chosen once the scroll reaches within a quarter view width of the first page's end, and
        // within a sixth the saved X snaps to the second page's start. For example, with a first
        // page 600 wide, zoom 1 and a view 1200 wide: offset -350 picks page two and leaves X;
        // offset -400 also sets X to -600.
        if (isTwoPageMode()) {
            page = first.page;
        } else {
            page = first.page;
            if (page == null && second != null) {
                page = second.page;
            } else if (second == null || second.page != null) {
                boolean rtl = page.layout.isRightToLeft();
                if (isFitZoom()) {
                    if (Math.abs(offsetX) >= first.page.size.width * zoom) {
                        page = second.page;
                    } else if (Math.abs(offsetX) >= first.page.size.width * zoom - getMeasuredWidth() / 4.0F) {
                        if (Math.abs(offsetX) >= first.page.size.width * zoom - getMeasuredWidth() / 6.0F) {
                            state.offsetX = first.page.size.width * -1 * zoom;
                        }
                        page = second.page;
                    } else {
                        page = first.page;
                    }
                } else if (rtl) {
                    page = second.page;
                } else {
                    page = first.page;
                }
            }
        }
        state.page = page;
        return state;
    }

    /**
     * Gives the zoom used when zooming from fit: the stored value for the issue, or else density
     * times the page's first sizes value divided by 100. The result is always at least 1.1 times
     * the current zoom. For example, at current zoom 2.0 a stored 2.0 gives 2.2 and a stored 3.0
     * gives 3.0.
     */
    public float getSavedZoom() {
        float defaultZoom = DeviceUtils.density * currentPage.sizes[0] / 100.0f;
        float storedZoom = AppComponent3.current().getUserSettings().getPrefs()
                .getFloat("Zoom" + getClass().getName() + currentPage.layout.getItem().getCid(), defaultZoom);
        if (storedZoom > 0.0f) {
            defaultZoom = storedZoom;
        }
        double savedZoom = defaultZoom;
        float current = zoom;
        return savedZoom < current * 1.1 ? 1.1f * current : defaultZoom;
    }

    /**
     * The scaled width of the next box at its own fit zoom, or 0 when there is no next box or it
     * has zero width.
     */
    public float getSiblingNextWidth() {
        PageBox siblingBoxNext = getSiblingBoxNext();
        boolean hasNextSibling = siblingBoxNext != null
                && siblingBoxNext.getWidth() > 0;
        float nextWidth = hasNextSibling
                ? getSiblingBoxNext().getScaledWidth(getSiblingBoxNext().getFitZoom(zoomedToFit))
                : 0.0f;
        return nextWidth;
    }

    /**
     * The next box's left X, derived from the display box at the current zoom rather than from the
     * sibling itself; it is 0 when there is no next box.
     */
    public float getSiblingNextX() {
        PageBox siblingBoxNext = getSiblingBoxNext();
        boolean hasNextSibling = siblingBoxNext != null
                && siblingBoxNext.getWidth() > 0;
        float nextX = hasNextSibling
                ? offsetX + pageGap + getDisplayBox().getScaledWidth(zoom)
                : 0.0f;
        return nextX;
    }

    /**
     * Places the previous box just left of the display box. For example, with offsetX 0, gap 12
     * and a fitted width of 800, the result is -812; it is 0 when there is no previous box.
     */
    public float getSiblingPrevX() {
        PageBox siblingBoxPrev = getSiblingBoxPrev();
        boolean hasPrevSibling = siblingBoxPrev != null
                && siblingBoxPrev.getWidth() > 0;
        float siblingX = hasPrevSibling
                ? offsetX - pageGap - getSiblingBoxPrev().getScaledWidth(getSiblingBoxPrev().getFitZoom(zoomedToFit))
                : 0.0f;
        return siblingX;
    }

    /**
     * Gives the height available for content, with fallbacks for the times before layout. Phones
     * use the measured size when getHeight is 0. A measured shape that disagrees with the
     * orientation (2 for landscape, 1 for portrait in Configuration) is dropped for the display
     * size, and then for the raw size read by reflection. The result takes the shorter side in
     * landscape and the longer in portrait, less vertical padding.
     */
    public int getViewHeight() {
        int measuredWidth;
        if (!DeviceUtils.isTablet() && getWidth() == 0) {
            measuredWidth = getMeasuredWidth();
        } else {
            measuredWidth = getWidth();
        }
        int measuredHeight;
        if (!DeviceUtils.isTablet() && getHeight() == 0) {
            measuredHeight = getMeasuredHeight();
        } else {
            measuredHeight = getHeight();
        }
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == 2 && measuredWidth < measuredHeight || orientation == 1 && measuredWidth > measuredHeight) {
            measuredHeight = 0;
        }
        if (measuredHeight == 0) {
            Display defaultDisplay = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay();
            measuredWidth = defaultDisplay.getWidth();
            measuredHeight = defaultDisplay.getHeight();
        }
        if (measuredHeight == 0) {
            Display defaultDisplay = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay();
            try {
                Method method = Display.class.getMethod("getRawWidth");
                // The raw values are assigned crosswise, but the result uses only the minimum or
                // maximum of the pair, so the crossing does not change what is returned.
                measuredWidth = (Integer) Display.class.getMethod("getRawHeight").invoke(defaultDisplay);
                measuredHeight = (Integer) method.invoke(defaultDisplay);
            } catch (Exception e) {
                timber.log.Timber.e(e);
            }
        }
        return (orientation == 2 ? Math.min(measuredWidth, measuredHeight) : Math.max(measuredWidth, measuredHeight))
                - getPaddingTop() - getPaddingBottom();
    }

    /**
     * The width counterpart of getViewHeight. It differs in one case: a phone in landscape whose
     * measured width is less than its height takes the height as its width, while a tablet falls
     * back to the display size. The result takes the longer side in landscape and the shorter in
     * portrait, less horizontal padding; for example, a portrait phone measured 1080 by 2200 gives
     * 1080.
     */
    public int getViewWidth() {
        int measuredWidth;
        if (!DeviceUtils.isTablet() && getWidth() == 0) {
            measuredWidth = getMeasuredWidth();
        } else {
            measuredWidth = getWidth();
        }
        int measuredHeight;
        if (!DeviceUtils.isTablet() && getHeight() == 0) {
            measuredHeight = getMeasuredHeight();
        } else {
            measuredHeight = getHeight();
        }
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == 2 && measuredWidth < measuredHeight) {
            if (!DeviceUtils.isTablet()) {
                measuredWidth = measuredHeight;
            } else {
                measuredWidth = 0;
            }
        } else if (orientation == 1 && measuredWidth > measuredHeight) {
            measuredWidth = 0;
        }
        if (measuredWidth == 0) {
            Display defaultDisplay = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay();
            measuredWidth = defaultDisplay.getWidth();
            measuredHeight = defaultDisplay.getHeight();
        }
        if (measuredWidth == 0) {
            Display defaultDisplay = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay();
            try {
                Method method = Display.class.getMethod("getRawWidth");
                measuredWidth = (Integer) Display.class.getMethod("getRawHeight").invoke(defaultDisplay);
                measuredHeight = (Integer) method.invoke(defaultDisplay);
            } catch (Exception e) {
                timber.log.Timber.e(e);
            }
        }
        return (orientation == 2 ? Math.max(measuredWidth, measuredHeight) : Math.min(measuredWidth, measuredHeight))
                - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Returns the pan offset instead of the layout position, so any caller of getX on this view
     * gets the content's horizontal offset.
     */
    @Override
    public float getX() {
        return offsetX;
    }

    /**
     * Uses the same lock as cacheBitmap, so no entry can be added halfway through clearing; each
     * pending write is disposed before the list is emptied.
     */
    public final void clearCache() {
        synchronized (this.bitmapCache) {
            for (CacheEntry entry : this.bitmapCache) {
                io.reactivex.disposables.Disposable subscription = entry.subscription;
                if (subscription != null) {
                    subscription.dispose();
                }
                entry.subscription = null;
                entry.sourceFile = null;
            }
            this.bitmapCache.clear();
        }
    }

    /**
     * Picks the slot type by the pdf flag, so setPdf must be called before slots are created for
     * the issue.
     */
    public final PageContent createPageContent() {
        return pdf ? new PdfPageView() : new BitmapPageView();
    }

    /**
     * Draws the glow over the given rectangle and a 10 px edge strip along its top. top is first
     * raised by the view's top margin, so the layout params must be MarginLayoutParams or the cast
     * throws.
     */
    public final void drawOverscrollEdge(Canvas canvas, int left, int top, int right, int bottom) {
        top -= ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin;
        overscrollGlow.setBounds(left, top, right, bottom);
        overscrollEdge.setBounds(left, top, right, top + 10);
        overscrollGlow.draw(canvas);
        overscrollEdge.draw(canvas);
    }

    /**
     * Animates the parent rather than this view, so a pan, fling or zoom animation running on the
     * render view is not replaced. GlowAnimation takes its sign from the last pan step and runs
     * for 1 second while decelerating.
     */
    public final void animateParent(Animation.AnimationListener listener) {
        final View view = (View) getParent();
        view.clearAnimation();
        final GlowAnimation diff = new GlowAnimation(scrollDeltaX, scrollDeltaY);
        diff.setDuration(1000L);
        diff.setInterpolator(new DecelerateInterpolator());
        diff.setAnimationListener(listener);
        view.startAnimation(diff);
    }

    /** Highlights the article's regions (none for null) on the next draw. */
    public final void highlightArticle(Article article) {
        highlightedArticle = article;
        highlighted = article != null;
        invalidate();
    }

    /**
     * Each body rectangle and each rectangle of the extra region is scaled from page units and
     * shifted to the page's draw origin, then filled with the highlight colour.
     */
    public final void drawArticleHighlight(Canvas canvas, float left, float top, float scale) {
        if (highlighted) {
            Article article = this.highlightedArticle;
            if (article != null) {
                ArrayList rects = article.rects;
                Paint paint = highlightPaint;
                if (rects != null && rects.size() > 0) {
                    for (LayoutRect rect : (ArrayList<LayoutRect>) rects) {
                        RectF scaledRect = rect.scaled(scale);
                        scaledRect.offset(left, top);
                        canvas.drawRect(scaledRect, paint);
                    }
                }
                if (article.getExtraRegion() != null && article.getExtraRegion().rects != null) {
                    for (LayoutRect rect : article.getExtraRegion().rects) {
                        RectF scaledRect = rect.scaled(scale);
                        scaledRect.offset(left, top);
                        canvas.drawRect(scaledRect, paint);
                    }
                }
            }
        }
    }

    /**
     * Only for mostly horizontal drags outside a pinch. The flag that onDraw reads stays on from
     * the start of the parent's glow animation to its end.
     */
    public final void animateLeftGlow() {
        if (!scaling && Math.abs(scrollDeltaX) > Math.abs(scrollDeltaY)) {
            animateParent(new Animation.AnimationListener() {
                @Override
                public final void onAnimationEnd(Animation animation) {
                    BaseRenderView.this.showLeftGlow = false;
                }

                @Override
                public final void onAnimationStart(Animation animation) {
                    BaseRenderView.this.showLeftGlow = true;
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    public final void animateRightGlow() {
        if (!scaling && Math.abs(scrollDeltaX) > Math.abs(scrollDeltaY)) {
            animateParent(new Animation.AnimationListener() {
                @Override
                public final void onAnimationEnd(Animation animation) {
                    BaseRenderView.this.showRightGlow = false;
                }

                @Override
                public final void onAnimationStart(Animation animation) {
                    BaseRenderView.this.showRightGlow = true;
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Redraws after the flag clears, so a PdfPageView draw that waits for an idle view can request
     * hi-res tiles.
     */
    @Override
    public final void onAnimationEnd() {
        animationIdle = true;
        super.onAnimationEnd();
        invalidate();
    }

    @Override
    public final void onAnimationStart() {
        animationIdle = false;
        super.onAnimationStart();
    }

    /**
     * Pads the view by the system insets plus extra top and bottom amounts from ScreenSize, so
     * layout and getViewHeight work inside the bars. The padding uses the incoming insets, while
     * the superclass's result is what is returned.
     */
    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        final int topOffset = ScreenSize.getTopInset();
        final int bottomOffset = ScreenSize.getBottomInset();
        final WindowInsets insets2 = super.onApplyWindowInsets(insets);
        setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop() + topOffset,
                insets.getSystemWindowInsetRight(),
                insets.getSystemWindowInsetBottom() + bottomOffset);
        return insets2;
    }

    /**
     * The trim callback is registered only while attached; onDetachedFromWindow unregisters it.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerComponentCallbacks(trimCallback);
    }

    /**
     * Empties the cache and cancels pending work before unregistering, so nothing started for this
     * view keeps running after it leaves the window.
     */
    @Override
    public final void onDetachedFromWindow() {
        clearCache();
        disposables.clear();
        getContext().unregisterComponentCallbacks(trimCallback);
        super.onDetachedFromWindow();
    }

    /**
     * Draws only the overscroll glows here. Side glows rotate the canvas so that the routine
     * drawing a strip along a top edge lays it along the left or right edge instead.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (showLeftGlow) {
            canvas.save();
            // Moving the origin to the bottom-left and turning a quarter turn back makes the
            // rectangle run up the left side, with a depth of half the horizontal overscroll.
            canvas.translate(0, (float) getHeight());
            canvas.rotate(-90);
            drawOverscrollEdge(canvas,
                    getPaddingTop(),
                    0,
                    getHeight() - getPaddingTop() - getPaddingBottom(),
                    (int) overscrollHorizontal / 2
                    );
            canvas.restore();
        } else if (showRightGlow) {
            canvas.save();
            canvas.translate(getWidth() + ((int) overscrollHorizontal / 2), 0);
            canvas.rotate(90);
            drawOverscrollEdge(canvas,
                    getPaddingTop(),
                    (int) overscrollHorizontal / 2,
                    getHeight() - getPaddingTop() - getPaddingBottom(),
                    0
                    );
            canvas.restore();
        }

        if (showTopGlow) {
            drawOverscrollEdge(canvas, 0, getPaddingTop(), getWidth(),
                    getPaddingTop() + (int) overscrollVertical);
        } else if (showBottomGlow) {
            canvas.save();
            // Moving the origin past the bottom-right corner and turning half a turn lets the same
            // top-edge drawing appear along the bottom edge.
            canvas.translate(getWidth(), getHeight() + (int) overscrollVertical);
            canvas.rotate(-180);
            drawOverscrollEdge(canvas, 0, getPaddingBottom() + (int) overscrollVertical, getWidth(),
                    getPaddingBottom());
            canvas.restore();
        }
    }

    /**
     * Handles key navigation. While guarded, the key goes to the superclass. Otherwise it finds
     * the focused slot, lets arrow keys (codes 19 to 22) move focus between article regions and
     * across slots, and lets codes 23 and 66 set, clear or open focus. Unhandled arrows pan by 240
     * or zoom, and a second up or down press within 250 ms zooms instead of panning.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (!isInputAllowed()) {
            this.lastKeyEvent = null;
            return super.onKeyDown(keyCode, keyEvent);
        }
        int mappedKeyCode = KeyCodes.resolve(keyEvent);
        KeyEvent previousEvent = lastKeyEvent;
        boolean handled = true;
        int changed = 0;
        int doublePress;
        // A double press needs the same key code, both presses being first presses (repeat count
        // 0), and no more than 250 ms between their event times.
        if (previousEvent != null && Math.abs(previousEvent.getEventTime() - keyEvent.getEventTime()) <= 250L) {
            int code = KeyCodes.resolve(keyEvent);
            if (code == 19 || code == 20) {
                doublePress = keyEvent.getKeyCode() == lastKeyEvent.getKeyCode() && keyEvent.getRepeatCount() == 0
                        && lastKeyEvent.getRepeatCount() == keyEvent.getRepeatCount() ? 1 : 0;
            } else {
                doublePress = 0;
            }
        } else {
            doublePress = 0;
        }
        lastKeyEvent = keyEvent;

        // Finds the first slot that holds focus, leaving pageContent null when none does.
        PageContent[] pageContents = getDisplayBox().getContents();
        int length = pageContents.length;
        int index = 0;
        PageContent pageContent;
        while (true) {
            if (index >= length) {
                pageContent = null;
                break;
            }
            pageContent = pageContents[index];
            if (pageContent.focused != null) {
                break;
            }
            index++;
        }

        // With no focus anywhere, the second slot is used only if its page is the one
        // findPageForBox reports as in view; otherwise the first slot is used.
        if (pageContent == null) {
            PageContent first = getDisplayBox().getContents()[0];
            if (getDisplayBox().getContents().length > 1) {
                pageContent = getDisplayBox().getContents()[1];
            } else {
                pageContent = null;
            }
            if (pageContent != null) {
                IssuePage page = pageContent.page;
                if (page == null || page != findPageForBox(getDisplayBox())) {
                    pageContent = first;
                }
            } else {
                pageContent = first;
            }
        }

        // Focus lives in one slot at a time: every other slot loses its focus, and the article
        // highlight goes with it.
        for (PageContent otherPageContent : getDisplayBox().getContents()) {
            if (pageContent != otherPageContent
                    && otherPageContent.focused != null) {
                otherPageContent.focused = null;
                highlighted = false;
                highlightedArticle = null;
                invalidate();
            }
        }

        // A long press of code 23 or 66 clears all focus, blocks input for 1.5 s, and treats the
        // key as a tap on the slot at view point (-1, -1) with isScrollingTap set.
        if (keyEvent.isLongPress()) {
            int code = KeyCodes.resolve(keyEvent);
            if (code == 23 || code == 66) {
                for (PageContent otherPageContent : getDisplayBox().getContents()) {
                    if (otherPageContent.focused != null) {
                        otherPageContent.focused = null;
                        highlighted = false;
                        highlightedArticle = null;
                        invalidate();
                    }
                }
                interactionGuard.guardUntil = System.currentTimeMillis() + 1500L;
                handleTap(pageContent, -1.0F, -1.0F, true, true);
                return true;
            }
        }

        // Single presses run focus navigation; a double press skips straight to the zoom handling
        // further down.
        if (doublePress == 0) {
            PageRenderer previousFocus = pageContent.focused;
            PointF focusPoint = getFocusPoint(pageContent.page);
            float scale = zoom;
            ArrayList highlights;
            if (pageContent.page != null && (highlights = pageContent.highlights) != null && !highlights.isEmpty()) {
                int code = KeyCodes.resolve(keyEvent);
                if (code != 23 && code != 66) {
                    navigation: {
                        // Code 111 clears focus. Arrow codes move focus only while something is
                        // focused, and other codes leave the navigation block untouched.
                        if (code != 111) {
                            if (pageContent.focused != null) {
                                PageRenderer next;
                                // FocusNavigator.move takes four direction flags in the order
                                // left, right, up, down; a null result means no region lies that
                                // way.
                                switch (KeyCodes.resolve(keyEvent)) {
                                    case 19: // Up
                                        next = new FocusNavigator(pageContent.highlights).move(pageContent.focused, false, false, true, false);
                                        break;
                                    case 20: // Down
                                        next = new FocusNavigator(pageContent.highlights).move(pageContent.focused, false, false, false, true);
                                        break;
                                    case 21: // Left
                                        next = new FocusNavigator(pageContent.highlights).move(pageContent.focused, true, false, false, false);
                                        break;
                                    case 22: // Right
                                        next = new FocusNavigator(pageContent.highlights).move(pageContent.focused, false, true, false, false);
                                        break;
                                    default:
                                        break navigation;
                                }
                                if (next == null) {
                                    changed = 0;
                                } else {
                                    pageContent.focused = next;
                                    changed = 1;
                                }
                            }
                        } else if (pageContent.focused != null) {
                            pageContent.focused = null;
                            changed = 1;
                        }
                    }
                } else {
                    // When nothing is focused, the region nearest the focus point is chosen
                    // through findNextArticleRect, or the navigator's first region when the view
                    // is at the page origin. When something is focused, codes 23 and 66 clear it.
                    FocusNavigator builder = new FocusNavigator(pageContent.highlights);
                    if (pageContent.focused == null) {
                        ArrayList<LayoutRect> rects = new ArrayList<>();
                        for (PageRenderer article : (ArrayList<PageRenderer>) pageContent.highlights) {
                            rects.add(new LayoutRect(article.getRect()));
                        }
                        float focusX = focusPoint.x;
                        LayoutRect rect;
                        // A focus point of (0, 0) means the view sits at the page's top-left, so
                        // the first region in navigator order is picked.
                        if (focusX == 0.0F && focusPoint.y == 0.0F) {
                            rect = new LayoutRect(builder.first().getRect());
                        } else {
                            rect = pageContent.page.findNextArticleRect(this, rects, scale, focusX, focusPoint.y);
                        }
                        if (rect == null) {
                            changed = 0;
                        } else {
                            // Matches the found rectangle back to its renderer by comparing
                            // integer-truncated bounds; if nothing matches, the first region is
                            // used instead.
                            for (PageRenderer article : (ArrayList<PageRenderer>) pageContent.highlights) {
                                Rect bounds = rect.toRect();
                                RectF articleRect = article.getRect();
                                if (bounds.left == (int) articleRect.left && bounds.top == (int) articleRect.top
                                        && bounds.right == (int) articleRect.right && bounds.bottom == (int) articleRect.bottom) {
                                    pageContent.focused = article;
                                    break;
                                }
                            }
                            if (pageContent.focused == null) {
                                pageContent.focused = builder.first();
                            }
                            changed = 1;
                        }
                    } else {
                        pageContent.focused = null;
                        changed = 1;
                    }
                }
            } else {
                changed = 0;
            }

            // When focus did not move, an up press at the top (offsetY 0), or a down press with
            // the page bottom within 10 px of the view bottom, clears focus and consumes the key
            // without panning.
            pageEdge: {
                if (changed == 0 && listener != null) {
                    int code = KeyCodes.resolve(keyEvent);
                    if (code != 19) {
                        if (code != 20) {
                            break pageEdge;
                        }
                        IssuePage page = pageContent.page;
                        if (page == null || !(page.size.height * zoom <= Math.abs(offsetY) + getViewHeight() + 10.0F)) {
                            break pageEdge;
                        }
                    } else if (offsetY != 0.0F) {
                        break pageEdge;
                    }
                    if (pageContent.focused != null) {
                        pageContent.focused = null;
                        highlighted = false;
                        highlightedArticle = null;
                        invalidate();
                    }
                    return true;
                }
            }

            // An arrow that could not move inside its slot hands focus to the first region of the
            // next slot that has a page, and clears focus elsewhere.
            if (changed == 0 && previousFocus != null) {
                switch (KeyCodes.resolve(keyEvent)) {
                    case 19:
                    case 20:
                    case 21:
                    case 22: {
                        PageContent[] pageContents2 = getDisplayBox().getContents();
                        int count = pageContents2.length;
                        int position = 0;
                        while (position < count) {
                            PageContent other = pageContents2[position];
                            if (pageContent == other || other.page == null) {
                                position++;
                                continue;
                            }
                            ArrayList otherHighlights = other.highlights;
                            PageRenderer firstRenderer;
                            if (otherHighlights != null && !otherHighlights.isEmpty()) {
                                firstRenderer = (PageRenderer) other.highlights.get(0);
                            } else {
                                firstRenderer = null;
                            }
                            other.focused = firstRenderer;
                            changed = firstRenderer != null ? 1 : 0;
                            pageContent = other;
                            break;
                        }
                        for (PageContent left : getDisplayBox().getContents()) {
                            if (pageContent != left
                                    && left.focused != null) {
                                left.focused = null;
                                highlighted = false;
                                highlightedArticle = null;
                                invalidate();
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            // After a focus change, the article target is highlighted and the view scrolls so the
            // region comes into view, over a 650 ms animation.
            if (changed != 0) {
                highlighted = false;
                highlightedArticle = null;

                final PageRenderer articleRenderer = pageContent.focused;
                if (articleRenderer != null
                        && articleRenderer.getRect() != null) {
                    if (articleRenderer.getTarget() instanceof Article) {
                        highlighted = true;
                        highlightedArticle = (Article) articleRenderer.getTarget();
                    }
                    if (previousFocus == null
                            || !articleRenderer.getRect().equals(previousFocus.getRect())) {
                        final LayoutRect nextRenderedRect = new LayoutRect(articleRenderer.getRect());
                        final float snapDeltaX = computeSnapDelta(getDisplayBox(), pageContent.page, nextRenderedRect);
                        // Puts the region's top 10 px below the view top. For example, with a top
                        // of 500, zoom 2 and offsetY -600, the move is -(980 - 600) = -380, so
                        // offsetY becomes -980 and page y 490 lands at view y 0.
                        final float snapDeltaY = (Math.max(0, nextRenderedRect.toRect().top - 10) * zoom + offsetY) * -1.0F;
                        if ((int) snapDeltaX != 0 || (int) snapDeltaY != 0) {
                            clearAnimation();
                            Animation resetFlagsAnimation = new ResetFlagsAnimation(this, snapDeltaX, snapDeltaY);
                            resetFlagsAnimation.setDuration(650);
                            resetFlagsAnimation.setInterpolator(new DecelerateInterpolator());
                            startAnimation(resetFlagsAnimation);
                        }
                    }
                }
                // When code 66 or 23 clears an existing focus, the previously focused target is
                // dispatched through ClickDispatchTask 300 ms later.
                if (listener != null
                        && (KeyCodes.resolve(keyEvent) == 66 || KeyCodes.resolve(keyEvent) == 23)
                        && previousFocus != null) {
                    Object focusedThing = previousFocus.getTarget();
                    postDelayed(new ClickDispatchTask(this, focusedThing), 300L);
                }
                invalidate();
                return true;
            }
            handled = true;
        }

        // The labelled blocks pick the outcome: breaking to keyHandling returns handled, while
        // falling through unhandled gives the key to the superclass. With a slot focused, a double
        // press or codes 92, 93, 168 and 169 go to the superclass.
        int consumed;
        keyHandling: {
            unhandled: {
                if (pageContent.focused != null) {
                    if (doublePress != 0) {
                        break unhandled;
                    }
                    int code = KeyCodes.resolve(keyEvent);
                    if (code == 92 || code == 93 || code == 168 || code == 169) {
                        break unhandled;
                    }
                }
                // Codes 92 and 168 zoom in and codes 93 and 169 zoom out around the view centre.
                // Arrows pan by 240 in their direction, and a double up or down press zooms in or
                // out instead. Codes 66 and 23 are consumed with handled as it stands.
                int key = KeyCodes.resolve(keyEvent);
                confirm: {
                    if (key != 66) {
                        if (key != 92) {
                            if (key != 93) {
                                if (key == 168) {
                                    handled = zoomAt(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "in");
                                } else if (key != 169) {
                                    switch (key) {
                                        case 19:
                                            handled = doublePress != 0
                                                    ? zoomAt(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "in")
                                                    : panFling(0.0f, 240.0f, false);
                                            break;
                                        case 20:
                                            handled = doublePress != 0
                                                    ? zoomAt(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "out")
                                                    : panFling(0.0f, -240, false);
                                            break;
                                        case 21:
                                            handled = panFling(240.0f, 0.0f, false);
                                            break;
                                        case 22:
                                            handled = panFling(-240, 0.0f, false);
                                            break;
                                        case 23:
                                            break confirm;
                                        default:
                                            break unhandled;
                                    }
                                } else {
                                    handled = zoomAt(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "out");
                                }
                            } else {
                                handled = zoomAt(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "out");
                            }
                        } else {
                            handled = zoomAt(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "in");
                        }
                        consumed = 1;
                        break keyHandling;
                    }
                }
                consumed = 1;
                break keyHandling;
            }
            handled = false;
            consumed = 0;
        }
        if (consumed != 0) {
            return handled;
        }
        return super.onKeyDown(mappedKeyCode, keyEvent);
    }

    /**
     * Stops ancestors from intercepting the touch stream, so a scrolling parent cannot take over
     * the pan or pinch gesture.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        this.getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }

    /**
     * Draws boxes around matches of searchText; a query shorter than 3 characters after trimming
     * draws nothing. Results sit in the slot's RenderCache under a key of page index and query,
     * such as "4_budget". On a miss, a WordHighlightTask starts on the io scheduler, and each draw
     * first disposes the previous task, so only the newest search can finish.
     */
    public final void drawSearchHighlights(PageContent pageContent, Canvas canvas, IssuePage page, float left, float top, float scale) {
        if (!scaling && page != null && !TextUtils.isEmpty(searchText)) {
            String query = searchText.trim();
            if (query.length() < 3) {
                return;
            }
            if (pageContent.searchHighlighter == null) {
                pageContent.searchHighlighter = new RenderCache();
            }
            RenderCache highlighter = pageContent.searchHighlighter;
            io.reactivex.disposables.Disposable searchTask = highlighter.pageTask;
            if (searchTask != null) {
                searchTask.dispose();
            }
            highlighter.pageTask = null;
            // A new page clears the cache and subscribes to its keyedTasks stream on the main
            // thread, where InvalidateConsumer redraws this view.
            if (highlighter.page != page) {
                highlighter.clearCaches();
                io.reactivex.Observable results = highlighter.keyedTasks.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                InvalidateConsumer resultsCallback = new InvalidateConsumer(this);
                io.reactivex.functions.Consumer<Throwable> onError = io.reactivex.internal.functions.Functions.ON_ERROR_MISSING;
                io.reactivex.functions.Action onComplete = io.reactivex.internal.functions.Functions.EMPTY_ACTION;
                io.reactivex.disposables.Disposable resultsObserver = results.subscribe(resultsCallback, onError, onComplete);
                highlighter.textTask = (io.reactivex.internal.observers.LambdaObserver) resultsObserver;
            }
            highlighter.page = page;
            // The key combines the page index and the trimmed query, so the same query on another
            // page, or another query on the same page, misses the cache.
            String cacheKey = page.pageIndex + "_" + query;
            android.util.LruCache<String, List<RectF>> cache = highlighter.rectCache;
            List<RectF> rects;
            lookup: {
                synchronized (cache) {
                    rects = highlighter.rectCache.get(cacheKey);
                    if (rects != null) {
                        highlighter.highlights = rects;
                        io.reactivex.disposables.Disposable runningTask = highlighter.pageTask;
                        if (runningTask != null) {
                            runningTask.dispose();
                            highlighter.pageTask = null;
                        }
                        break lookup;
                    }
                }
                if (TextUtils.isEmpty(query)) {
                    highlighter.highlights = null;
                }
                if (!TextUtils.isEmpty(query)) {
                    WordHighlightTask pageTask = new WordHighlightTask(highlighter, page, query, cacheKey);
                    io.reactivex.Completable completable = io.reactivex.Completable.create(pageTask).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                    ClearSearchTask completedCallback = new ClearSearchTask(highlighter);
                    ThrowableLogger logger = new ThrowableLogger();
                    io.reactivex.disposables.Disposable observer = completable.subscribe(completedCallback, logger);
                    highlighter.pageTask = (io.reactivex.internal.observers.CallbackCompletableObserver) observer;
                }
                // After a miss, the draw shows whatever highlights the cache still holds until the
                // task stores fresh ones.
                rects = highlighter.highlights;
            }
            if (rects != null && !rects.isEmpty()) {
                PageHighlight highlight = new PageHighlight();
                for (RectF rect : rects) {
                    highlight.draw(scale, 1.0F, canvas,
                            new RectF(rect.left * scale + left, rect.top * scale + top, rect.right * scale + left, rect.bottom * scale + top));
                }
            }
        }
    }

    /**
     * Gives the horizontal move that settles the box. When an article rectangle is given and the
     * view is off its resting X, it first tries to put the rectangle's left edge 5 px from the
     * view's left edge (right-aligned with a 15 px margin in right-to-left layouts). This is taken
     * only if the view stays inside the box with a 10 × zoom margin; otherwise the move returns to
     * the box's resting edge.
     */
    public final float computeSnapDelta(PageBox pageBox, IssuePage nextRenderedPage, LayoutRect nextRenderedRect) {
        float deltaX = 0;
        if (this.currentPage == null) return 0.0F;
        int viewWidth = getViewWidth();
        float offsetX = this.offsetX - (!isTwoPageMode()
                && (this.rightToLeft ? pageBox.isSingleLeft() : pageBox.isSingleRight())
                && !isFitZoom() ? getEdgeOffset(pageBox) : pageBox.getOffsetX());
        // offsetX here is local and measured from the box's resting position, so 0 means already
        // aligned and an exactly right-aligned box also skips article snapping.
        if (nextRenderedPage != null && nextRenderedRect != null
                && offsetX != 0
                && Math.abs(offsetX) != Math.abs(pageBox.getScaledWidth(zoom) - getWidth())) {
            float leftProjection = nextRenderedRect.left;
            float firstScreenRightInset;
            if (nextRenderedPage.layout.isRightToLeft()) {
                firstScreenRightInset = getWidth() / zoom - nextRenderedRect.width - 15.0F;
            } else {
                firstScreenRightInset = 0.0F;
            }
            float nextPageX;
            if (nextRenderedPage.isRightPage()
                    && !isTwoPageMode()
                    && (this.rightToLeft ? !pageBox.isSingleLeft() : !pageBox.isSingleRight())) {
                float pageX = this.currentPage.size.width + leftProjection - 10.0F;
                nextPageX = firstScreenRightInset * zoom + (pageX * zoom + offsetX + 10.0F) * -1.0F;
            } else {
                float pageX = leftProjection - 5.0F;
                nextPageX = firstScreenRightInset * zoom + (pageX * zoom + offsetX) * -1.0F;
            }
            // For example, with rect.left 200, zoom 2 and a local offset of -100, pageX is 195 and
            // the move is -(390 - 100) = -290, leaving the post-snap offset at -390, that is, page
            // x 195 at the view's left edge.
            float postSnapOffset = nextPageX + offsetX;
            float coveredWidth = Math.abs(postSnapOffset) + getWidth();
            boolean validPreview = 10.0F * zoom + coveredWidth <= pageBox.getScaledWidth(zoom);
            if (nextPageX != 0
                    && postSnapOffset <= 0
                    && validPreview) {
                return nextPageX;
            }
        }
        // Without an article target, a lone page on the far side of a spread snaps against its own
        // edge offset. Otherwise, at fit zoom a box pushed past its right limit comes back to it:
        // for example, with view 1000, box 1200 and local offset -300, the limit is -200, giving
        // +100. Outside fit zoom, the move brings the local offset back to 0.
        int pageSpan = pageBox.getWidth();
        boolean handleRightToLeftContinuous = isFitZoom();
        int boxOffset = pageBox.getOffsetX();
        float rightEdge = getEdgeOffset(pageBox);
        if (!isTwoPageMode()
                && (this.rightToLeft ? pageBox.isSingleLeft() : pageBox.isSingleRight())) {
            if (this.rightToLeft) {
                if (!handleRightToLeftContinuous) {
                    float current = this.offsetX;
                    if (current > 0) {
                        deltaX = -current;
                    } else if (!(rightEdge + pageSpan > viewWidth)) {
                        deltaX = -boxOffset;
                    }
                    return deltaX;
                }
                float current = this.offsetX;
                return current > 0 ? -current : deltaX;
            }
            if (!handleRightToLeftContinuous) {
                float gap = viewWidth - pageSpan - rightEdge - offsetX;
                return gap > 0 ? gap : deltaX;
            }
            float gap = viewWidth - pageSpan;
            return offsetX < gap ? gap - offsetX : deltaX;
        }
        // At fit zoom with a non-positive local offset that is within the limit, the box offset
        // itself is returned as the move.
        if (!(offsetX > 0) && handleRightToLeftContinuous) {
            float gap = viewWidth - pageSpan;
            if (offsetX < gap) {
                return gap - offsetX;
            }
            return boxOffset;
        }
        return -offsetX;
    }

    /**
     * The top margin that vertically centres a page shorter than the view, or 0 when the page is
     * taller or null. For example, with an inner height of 1000 and a page 800 high at scale 1,
     * the result is 100.
     */
    public final float getCenterOffset(IssuePage page, float scale) {
        if (page != null) {
            float scaledHeight = page.size.height * scale;
            int measuredHeight = getMeasuredHeight();
            int paddingTop = getPaddingTop();
            return Math.max(0.0F, (measuredHeight - (getPaddingBottom() + paddingTop) - scaledHeight) / 2.0F);
        }
        return 0.0F;
    }

    /**
     * Gives the page-space point at the view's top-left, where article searches start; X is 0 when
     * the box sits at or right of the view's left edge. When page is the second slot's page, X is
     * measured from that page's left. For example, at zoom 2 with offsetX -1300 and a current page
     * 600 wide, X is |(1200 - 1300) / 2| = 50.
     */
    public final PointF getFocusPoint(IssuePage page) {
        PageContent[] content = getDisplayBox().getContents();
        if (offsetX >= 0) {
            return new PointF(0.0f, Math.abs(offsetY / zoom));
        }
        PageContent right = content.length > 1 && content[0].page != null ? content[1] : null;
        if (page != null && right != null && right.page == page) {
            return new PointF(Math.abs((currentPage.size.width * zoom + offsetX) / zoom), Math.abs(offsetY / zoom));
        }
        return new PointF(Math.abs(offsetX / zoom), Math.abs(offsetY / zoom));
    }

    /**
     * Only positive ints are taken, so any colour whose alpha byte is 0x80 or above is ignored
     * here. The stored colour is one lower in its alpha byte, and only the paints and the render
     * background change, not the View's own background.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (color > 0) {
            backgroundColor = color - 0x01000000;
            backgroundPaint.setColor(backgroundColor);
        }
    }

    public void setController(PdfDocumentController controller) {
        this.controller = controller;
    }

    public final void setCurrentPage(IssuePage issuePage) {
        setCurrentPage(issuePage, false);
    }

    /**
     * Any running animation is replaced. When the page fling ends, snapToPage settles the box with
     * a request that neither forces article snapping nor counts as a fling.
     */
    public void setCurrentPageAnimated(float flingSpeed) {
        clearAnimation();
        Animation animation = new PageFlingAnimation(flingSpeed);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                BaseRenderView view = BaseRenderView.this;
                view.snapToPage(view.getDisplayBox(), new ScrollRequest(false, false));
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }
        });
        startAnimation(animation);
    }

    public void setHighlightCurrentArticle(boolean highlight, Article article) {
        highlighted = highlight;
        highlightedArticle = article;
        invalidate();
    }

    public void setIsScaling(boolean isScaling) {
        scaling = isScaling;
        if (isScaling) {
            scaleStartTime = System.currentTimeMillis();
        }
    }

    public void setListener(ViewListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the visible content in place when the top padding changes: for example, when padding
     * goes from 100 to 40 while offsetY is -500, offsetY becomes -440. The box then relayouts, and
     * when the view is not fitted it goes back to the fit zoom at the box's X offset.
     */
    public void setPaddingTop(int top, int bottom) {
        int heightDiff = getPaddingTop() - top;
        setPadding(0, top, 0, bottom);
        if (Math.abs(offsetY) > Math.abs(getPaddingTop())) {
            offsetY += heightDiff;
        }
        getDisplayBox().updateLayout();
        if (!isFitZoom()) {
            zoom = getDisplayBox().getFitZoom(getDisplayBox().isFitWidth());
            offsetX = getDisplayBox().getOffsetX();
            clampVertical();
        }
        invalidate();
    }

    public void setPdf(boolean isPdf) {
        pdf = isPdf;
    }

    public void setReadingMapListener(ReadingMapListener readingMapListener) {
        this.readingMapListener = readingMapListener;
    }

    public void setRightToLeftOrientation(boolean isRightToLeft) {
        rightToLeft = isRightToLeft;
    }

    /**
     * Uses the same start and end sequence as zoomAt: the scaling flag and a 600 ms guard before,
     * then on end the flag and guard are cleared and onPageSettled runs.
     */
    public void setScale(Marker marker) {
        setIsScaling(true);
        interactionGuard.guardUntil = System.currentTimeMillis() + 600L;
        clearAnimation();
        final Animation zoomAnimation = new ZoomAnimation(0.0F, 0.0F, 0.0F);
        zoomAnimation.setDuration(500L);
        zoomAnimation.setInterpolator(new DecelerateInterpolator());
        zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                BaseRenderView view = BaseRenderView.this;
                view.setIsScaling(false);
                view.interactionGuard.guardUntil = 0L;
                view.onPageSettled();
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }
        });
        startAnimation(zoomAnimation);
    }

    public void setSearchText(String text) {
        searchText = text;
    }

    @Override
    public final void startAnimation(Animation animation) {
        animationIdle = false;
        super.startAnimation(animation);
    }

    /**
     * Picks which slot's page is in view. Outside fit zoom this is currentPage, and in two-page
     * mode it is the first slot. In single-page mode the first page counts only while the scrolled
     * distance plus max(100, 40% of view width) stays under its scaled width. For example, with a
     * view 1000 wide and a page 1000 wide at zoom 1, scrolling 500 keeps page one and scrolling
     * 650 gives page two.
     */
    public final IssuePage findPageForBox(PageBox pageBox) {
        if (currentPage != null
                && isFitZoom()) {
            final int centerOffset = (int) (offsetX - pageBox.getOffsetX());
            PageContent[] contents = pageBox.getContents();
            PageContent a = contents[0];
            PageContent b = contents.length > 1 ? contents[1] : null;

            if (isTwoPageMode()) {
                return a.page;
            }
            // rightSide is false once the scroll passes the whole first page, and then nextPage is
            // forced true, so the second slot wins.
            boolean rightSide = a.page != null
                    && Math.abs(centerOffset) <= a.page.size.width * zoom;
            boolean nextPage;
            if (a.page != null && rightSide) {
                nextPage = Math.max(100.0F, getWidth() * 0.4F) + Math.abs(centerOffset) >= a.page.size.width * zoom;
            } else {
                nextPage = true;
            }
            if (a.page != null
                    && !nextPage
                    && (rightSide
                    || Math.abs(Math.abs(offsetX) - a.page.size.width * zoom) < zoom * 75.0F)) {
                return a.page;
            }
            return b.page;
        }
        return currentPage;
    }

    /**
     * Animates to a new zoom around a view point or an article. An empty mode toggles between fit
     * zoom and saved zoom. "in" goes to fit-width first and then doubles up to maxZoomScale, "out"
     * halves down to fit-width and then drops to the minimum zoom, and any other mode returns
     * false. The point is moved to the view centre unless smart zoom anchors on an article's
     * top-left corner; the target is clamped to the box and animated over 500 ms.
     */
    public final boolean zoomAt(PageBox pageBox, boolean alignLeft, Article targetArticle, float viewX, float viewY, String mode) {
        Article article = targetArticle;
        if (currentPage == null) {
            return true;
        }
        // The inverse of view = page × zoom + offset, with the top padding removed from Y.
        float pageX = (viewX - offsetX) / zoom;
        float pageY = (viewY - offsetY - getPaddingTop()) / zoom;
        // From fit zoom the box is reset, and a current zoom more than 1.7 times the fitted value
        // is saved as the preferred zoom.
        if (isFitZoom()) {
            getDisplayBox().reset();
            float fitZoom = pageBox.getFitZoom(alignLeft);
            float current = zoom;
            if (current / fitZoom > 1.7F) {
                saveZoom(current);
            }
        }
        float targetZoom;
        // A null or empty mode goes to the saved zoom when not fitted, and to the box's fit zoom
        // when fitted.
        if (TextUtils.isEmpty(mode)) {
            if (!isFitZoom()) {
                targetZoom = getSavedZoom();
            } else {
                targetZoom = pageBox.getFitZoom(alignLeft);
            }
        } else if ("in".equals(mode)) {
            if (zoom < pageBox.getFitZoom(true)) {
                targetZoom = pageBox.getFitZoom(true);
            } else {
                // Zooming in from above fit-width doubles the zoom: for example, 3 becomes 6
                // unless maxZoomScale is lower.
                float doubled = zoom * 2.0F;
                targetZoom = Math.min(maxZoomScale, doubled);
            }
        } else if ("out".equals(mode)) {
            if (zoom < pageBox.getFitZoom(true) + 0.001F) {
                targetZoom = pageBox.getMinZoom();
            } else {
                // For example, at zoom 3 with a fit-width zoom of 1, zooming out gives 1.5. At or
                // within 0.001 above fit-width, the next step drops to the box's minimum zoom.
                targetZoom = Math.max(pageBox.getFitZoom(true), zoom / 2.0F);
            }
        } else {
            targetZoom = 0.0F;
        }
        if (targetZoom == 0.0F) {
            return false;
        }
        // Centres the touch point. For example, with a view 1000 by 1600, page point (300, 400)
        // and target zoom 2, targetX is 500 - 600 = -100 and targetY is 800 - 800 = 0.
        float targetX = getViewWidth() / 2 - pageX * targetZoom;
        float targetY = getViewHeight() / 2 - pageY * targetZoom;
        int keepX;
        int keepY;
        // Anchoring happens when an article is given, or when zooming from a non-fitted view with
        // smart_zoom on (it defaults to true).
        if (targetArticle != null || !isFitZoom() && AppComponent3.current().getUserSettings().getPrefs().getBoolean("smart_zoom", true)) {
            PageContent[] contents = pageBox.getContents();
            PageContent first = contents[0];
            PageContent second = contents.length > 1 ? contents[1] : null;
            IssuePage page;
            if (targetArticle != null) {
                // An article target brings its own page through photoFallback; otherwise the page
                // under the touch point is used, taking the second slot when X lies past the first
                // page's width.
                page = targetArticle.photoFallback;
            } else if (isTwoPageMode()) {
                page = first.page;
            } else {
                page = first.page;
                if (page == null || !(pageX <= page.size.width)) {
                    page = second.page;
                }
            }
            if (page != null) {
                float leftPageWidth;
                // For the right page of a spread in single-page mode, the left page's width is
                // removed, so localX is measured within the right page.
                if (!isTwoPageMode() && page.isRightPage() && !page.isFirst()) {
                    IssuePage leftPage = first.page;
                    leftPageWidth = (leftPage == null ? currentPage : leftPage).size.width;
                } else {
                    leftPageWidth = 0.0F;
                }
                float localX = pageX - leftPageWidth;
                PointF anchor = new PointF(localX, pageY);
                // Finds the first article with a body rectangle that contains the point, with
                // edges inclusive and coordinates truncated to ints. article holds that match on
                // the early break, and is set to null when no rectangle matches.
                search: {
                    if (targetArticle == null) {
                        float anchorX = anchor.x;
                        float anchorY = anchor.y;
                        List<Article> articles = page.blocks;
                        if (articles != null) {
                            Iterator<Article> iterator = articles.iterator();
                            while (iterator.hasNext()) {
                                article = iterator.next();
                                ArrayList rects = article.rects;
                                if (rects != null && !rects.isEmpty()) {
                                    for (LayoutRect rect : (ArrayList<LayoutRect>) rects) {
                                        int x = (int) anchorX;
                                        int y = (int) anchorY;
                                        int rectX = rect.left;
                                        if (x >= rectX && x <= rectX + rect.width) {
                                            int rectY = rect.top;
                                            if (y >= rectY && y <= rectY + rect.height) {
                                                break search;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        article = null;
                    }
                }
                // Anchors on the union of the headline and body rectangles: its top, and its left
                // edge (its right edge for right-to-left layouts).
                if (article != null && (article.getHeadline(false) != null && article.getHeadline(false).rects != null
                        && !article.getHeadline(false).rects.isEmpty())) {
                    Rect headlineRect = article.getHeadline(false).rects.get(0).toRect();
                    if (article.getHeadline(false) != null && article.getHeadline(false).rects != null
                            && !article.getHeadline(false).rects.isEmpty()) {
                        Rect bounds = article.getHeadline(false).rects.get(0).toRect();
                        ArrayList rects = new ArrayList<>(article.getHeadline(false).rects);
                        ArrayList bodyRects = article.rects;
                        if (bodyRects != null) {
                            rects.addAll(bodyRects);
                        }
                        Rect bodyBounds = Article.boundsOf(bodyRects);
                        Rect headlineBounds = Article.boundsOf(article.getHeadline(false).rects);
                        // When the headline's bottom reaches the body's top or lies lower, the
                        // headline rectangles are set aside and only the body bounds are used.
                        if (bodyBounds != null && headlineBounds != null && headlineBounds.bottom >= bodyBounds.top) {
                            rects.clear();
                            bounds = bodyBounds;
                        }
                        for (LayoutRect rect : (ArrayList<LayoutRect>) rects) {
                            Rect rectBounds = rect.toRect();
                            bounds.top = Math.min(bounds.top, rectBounds.top);
                            if (page.layout.isRightToLeft()) {
                                bounds.right = Math.max(bounds.right, rectBounds.right);
                                continue;
                            }
                            bounds.left = Math.min(bounds.left, rectBounds.left);
                        }
                        anchor = new PointF(anchor.x, anchor.y);
                        if (page.layout.isRightToLeft()) {
                            int pageWidth = page.size.width;
                            int right = bounds.right;
                            float x;
                            // A margin of 10 is added only when there is room: in right-to-left
                            // layouts the right edge must be 70 or more from the page edge, in
                            // left-to-right layouts left must be at least 35, and top must be at
                            // least 30. For example, left 120 and top 25 give (110, 0).
                            if (pageWidth - right >= 70) {
                                right += 10;
                                x = right;
                            } else {
                                x = pageWidth;
                            }
                            anchor.x = x;
                        } else {
                            int left = bounds.left;
                            float x;
                            if (left >= 35) {
                                left -= 10;
                                x = left;
                            } else {
                                x = 0.0F;
                            }
                            anchor.x = x;
                        }
                        int top = bounds.top;
                        float y;
                        if (top >= 30) {
                            top -= 10;
                            y = top;
                        } else {
                            y = 0.0F;
                        }
                        anchor.y = y;
                    }
                    // The final anchor takes the smaller of the computed X and the first headline
                    // rectangle's left, and that rectangle's top as Y.
                    anchor = new PointF(Math.min(anchor.x, headlineRect.left), headlineRect.top);
                }
                // When the anchor differs from the touch point, X is placed at the anchor; keepX
                // and keepY record which axes still follow the centring, so the clamps below know
                // which targets they may move.
                if (Math.abs(localX - anchor.x) > 1e-07) {
                    if (!isTwoPageMode() && page.isRightPage()) {
                        anchor.x += leftPageWidth;
                    }
                    float anchorX = anchor.x;
                    // In right-to-left layouts the anchor goes to the view's right edge. For
                    // example, with an anchor X of 800, a width of 1000 and zoom 2, targetX is
                    // -(800 - 500) × 2 = -600, and page x 800 lands at view x 1000.
                    targetX = -(page.layout.isRightToLeft() ? anchorX - getWidth() / targetZoom : anchorX) * targetZoom;
                    keepX = 0;
                } else {
                    keepX = 1;
                }
                if (Math.abs(pageY - anchor.y) > 1e-07) {
                    targetY = -anchor.y * targetZoom;
                    keepY = 0;
                } else {
                    keepY = 1;
                }
            } else {
                keepX = 1;
                keepY = 1;
            }
        } else {
            keepX = 1;
            keepY = 1;
        }
        int scaledWidth = pageBox.getScaledWidth(targetZoom);
        int scaledHeight = pageBox.getScaledHeight(targetZoom);
        // For a box taller than the view, a target that would leave a gap under the page is raised
        // to bottom-align it, and a positive target snaps to 0 only when Y is still centred. A box
        // no taller than the view always sits at Y 0.
        if (getViewHeight() < scaledHeight) {
            if (!(targetY > 0.0F)) {
                if (getViewHeight() - targetY > scaledHeight) {
                    targetY = -(scaledHeight - getViewHeight());
                }
            } else if (keepY != 0) {
                targetY = 0.0F;
            }
        } else {
            targetY = 0.0F;
        }
        // When zoomed in and wider than the view, a target right of the current centering offset
        // snaps to the centering offset at the new zoom. A target showing past the box's right end
        // is right-aligned, and in single-page mode the first and last pages snap to 0 or to half
        // the box width instead.
        if (getViewWidth() < scaledWidth && !isFitZoom()) {
            int viewWidth = getViewWidth();
            int halfWidth = pageBox.getScaledWidth(targetZoom) / 2;
            if (targetX >= pageBox.getCenteringOffset(zoom)) {
                targetX = pageBox.getCenteringOffset(targetZoom);
            } else {
                float visibleRight = viewWidth - targetX;
                if (!(visibleRight > scaledWidth)) {
                    if (!isTwoPageMode()) {
                        if (rightToLeft && currentPage.isLast() && targetX - getEdgeOffset(pageBox) < 0.0F
                                || currentPage.isFirst() && targetX - pageBox.getCenteringOffset(zoom) < 0.0F
                                || currentPage.isFirst() && targetX - DoublePageNewspaperView.SPREAD_GAP < 0.0F) {
                            targetX = 0.0F;
                        } else if (currentPage.isLast() && visibleRight > halfWidth) {
                            targetX = viewWidth - halfWidth;
                        }
                    }
                } else {
                    // For example, with a box 2400 wide, a view 1000 wide and targetX -1600, the
                    // visible right reaches 2600, so X becomes -1400 and the box's right edge
                    // meets the view's.
                    targetX = -(scaledWidth - viewWidth);
                }
            }
        } else if (keepX != 0) {
            // With X still centred, the outer page of a spread in single-page mode goes to its
            // edge offset; every other case goes to the box's centering offset at the new zoom.
            targetX = !isTwoPageMode() && (rightToLeft ? currentPage.isLast() : currentPage.isFirst())
                    ? getEdgeOffset(pageBox) : pageBox.getCenteringOffset(targetZoom);
        }
        // The 600 ms guard outlasts the 500 ms animation, and the end listener clears it early
        // once the zoom has landed.
        setIsScaling(true);
        interactionGuard.guardUntil = System.currentTimeMillis() + 600L;
        clearAnimation();
        Animation zoomAnimation = new ZoomAnimation(targetX, targetY, targetZoom);
        zoomAnimation.setDuration(500L);
        zoomAnimation.setInterpolator(new DecelerateInterpolator());
        zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                BaseRenderView view = BaseRenderView.this;
                view.setIsScaling(false);
                view.interactionGuard.guardUntil = 0L;
                view.onPageSettled();
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }
        });
        startAnimation(zoomAnimation);
        return true;
    }

    /**
     * Turns a fling velocity into motion. Velocity is divided by density, a fling under 200 on
     * both axes returns false, and each axis is capped at plus or minus 2000. At fit zoom a fling
     * pushing past a box edge only snaps, and when zoomed in a horizontal fling tries to change
     * page first. Otherwise a 1.5 s EdgeClampAnimation coasts within the box and then snaps.
     */
    public final boolean panFling(float velocityX, float velocityY, boolean fromTouch) {
        float density = getContext().getResources().getDisplayMetrics().density;
        float scaledX = velocityX / density;
        float scaledY = velocityY / density;
        // At fit zoom, a fling three times stronger on one axis loses the other axis, so nearly
        // straight flings move straight.
        if (scaledY != 0.0 && scaledX != 0.0 && isFitZoom()) {
            float ratio = Math.abs(scaledX / scaledY);
            float limit = 3;
            if (ratio >= limit) {
                scaledY = 0.0F;
            } else if (Math.abs(scaledY / scaledX) >= limit) {
                scaledX = 0.0F;
            }
        }
        // For example, 3000 px/s at density 2 becomes 1500 and passes, while 300 px/s at density 2
        // becomes 150 and returns false.
        if (Math.max(Math.abs(scaledX), Math.abs(scaledY)) < 200.0F) {
            return false;
        }
        clearAnimation();
        if (scaledX > 2000.0F) {
            scaledX = 2000.0F;
        } else if (scaledX < -2000.0F) {
            scaledX = -2000.0F;
        }
        if (scaledY > 2000.0F) {
            scaledY = 2000.0F;
        } else if (scaledY < -2000.0F) {
            scaledY = -2000.0F;
        }
        int horizontal;
        if (Math.abs(scaledX) >= Math.abs(scaledY)) {
            horizontal = 1;
        } else {
            horizontal = 0;
        }
        if (isFitZoom() && horizontal != 0) {
            float current = offsetX;
            if (current > 0.0F & scaledX > 0.0F) {
                snapToPage(getDisplayBox(), new ScrollRequest(false, false));
                return true;
            }
            if (current + getDisplayBox().getWidth() < getViewWidth() & scaledX < 0.0F) {
                snapToPage(getDisplayBox(), new ScrollRequest(false, false));
                return true;
            }
        }
        if (!isFitZoom() && horizontal != 0) {
            // The raw velocity in pixels per second is passed on, so the 10000 test in
            // goToNextPage and the 8000 test in PageFlingAnimation compare against unscaled
            // speeds.
            if (scaledX > 0.0F && goToPrevPage((int) velocityX)) {
                return true;
            }
            if (scaledX < 0.0F && goToNextPage((int) velocityX)) {
                return true;
            }
        }
        // In single-page mode, a box no wider than the view has nowhere to coast, so it snaps with
        // forceSnap set and can align to an article.
        if (!isTwoPageMode()) {
            int width = getWidth();
            if (getDisplayBoxWidth() <= width) {
                snapToPage(getDisplayBox(), new ScrollRequest(true, false));
                return true;
            }
        }
        // The scaled X velocity travels with the request, so the snap after coasting can ignore
        // article rectangles that lie against the fling.
        final ScrollRequest request = new ScrollRequest(fromTouch, false);
        request.flingVelocity = scaledX;
        Animation animation = new EdgeClampAnimation(scaledX, scaledY);
        animation.setDuration(1500L);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation endedAnimation) {
                BaseRenderView view = BaseRenderView.this;
                view.snapToPage(view.getDisplayBox(), request);
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }
        });
        startAnimation(animation);
        return true;
    }

    /**
     * Reports which article a tap at page point (pageX, pageY) hit; edges count as inside and the
     * first match wins. For each article it checks headline rectangles, then the extra region,
     * then body rectangles, before the later passes run. With no hit, the listener still hears of
     * the tap with a null article. The reported point is the raw event position, not the page
     * point.
     */
    public final void dispatchArticleTap(MotionEvent event, IssuePage page, float pageX, float pageY) {
        if (listener == null) {
            return;
        }
        List<Article> articles = page.blocks;
        if (articles != null && articles.size() > 0) {
            for (Article article : articles) {
                TextBlock headline = article.getHeadline(false);
                if (headline != null) {
                    ArrayList headlineRects = headline.rects;
                    if (headlineRects != null) {
                        for (LayoutRect rect : (ArrayList<LayoutRect>) headlineRects) {
                            int rectX = rect.left;
                            if (!(pageX < rectX) && !(pageX > rectX + rect.width)) {
                                int rectY = rect.top;
                                if (!(pageY < rectY) && !(pageY > rectY + rect.height)) {
                                    ((NewspaperView.RenderViewListener) listener).onArticleTapped(article,
                                            new PointF(event.getX(), event.getY()), page.pageIndex);
                                    return;
                                }
                            }
                        }
                    }
                }
                if (article.getExtraRegion() != null && article.getExtraRegion().rects != null) {
                    for (LayoutRect rect : article.getExtraRegion().rects) {
                        int rectX = rect.left;
                        if (!(pageX < rectX) && !(pageX > rectX + rect.width)) {
                            int rectY = rect.top;
                            if (!(pageY < rectY) && !(pageY > rectY + rect.height)) {
                                ((NewspaperView.RenderViewListener) listener).onArticleTapped(article,
                                        new PointF(event.getX(), event.getY()), page.pageIndex);
                                return;
                            }
                        }
                    }
                }
                for (LayoutRect rect : article.rects == null ? new ArrayList<LayoutRect>() : (ArrayList<LayoutRect>) article.rects) {
                    int rectX = rect.left;
                    if (!(pageX < rectX) && !(pageX > rectX + rect.width)) {
                        int rectY = rect.top;
                        if (!(pageY < rectY) && !(pageY > rectY + rect.height)) {
                            ((NewspaperView.RenderViewListener) listener).onArticleTapped(article,
                                    new PointF(event.getX(), event.getY()), page.pageIndex);
                            return;
                        }
                    }
                }
            }
            // The second pass checks every article's media item rectangles, only after no article
            // matched by text regions.
            for (Article article : articles) {
                List<Article2> images = article.mediaItems;
                if (images != null) {
                    for (Article2 image : images) {
                        LayoutRect rect = image.rect;
                        if (rect != null) {
                            int rectX = rect.left;
                            if (!(pageX < rectX) && !(pageX > rectX + rect.width)) {
                                int rectY = rect.top;
                                if (!(pageY < rectY) && !(pageY > rectY + rect.height)) {
                                    ((NewspaperView.RenderViewListener) listener).onArticleTapped(article,
                                            new PointF(event.getX(), event.getY()), page.pageIndex);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            // The last pass checks the headline block's single rectangle, or the byline block's
            // when there is no headline block; an article with a headline block never has its
            // byline checked.
            for (Article article : articles) {
                TextBlock titleBlock = article.headline;
                TextBlock subtitleBlock = article.byline;
                if (titleBlock != null) {
                    LayoutRect rect = titleBlock.getRect();
                    if (rect != null) {
                        int rectX = rect.left;
                        if (!(pageX < rectX) && !(pageX > rectX + rect.width)) {
                            int rectY = rect.top;
                            if (!(pageY < rectY) && !(pageY > rectY + rect.height)) {
                                ((NewspaperView.RenderViewListener) listener).onArticleTapped(article,
                                        new PointF(event.getX(), event.getY()), page.pageIndex);
                                return;
                            }
                        }
                    }
                    continue;
                }
                if (subtitleBlock != null) {
                    LayoutRect rect = subtitleBlock.getRect();
                    if (rect != null) {
                        int rectX = rect.left;
                        if (!(pageX < rectX) && !(pageX > rectX + rect.width)) {
                            int rectY = rect.top;
                            if (!(pageY < rectY) && !(pageY > rectY + rect.height)) {
                                ((NewspaperView.RenderViewListener) listener).onArticleTapped(article,
                                        new PointF(event.getX(), event.getY()), page.pageIndex);
                                return;
                            }
                        }
                    }
                }
            }
        }
        ((NewspaperView.RenderViewListener) listener).onArticleTapped(null, new PointF(event.getX(), event.getY()), page.pageIndex);
    }

    /**
     * Resolves a tap at view coordinates. With shouldHandleTap set and a bitmap shown, a comment
     * bubble opens its article and a link highlight reports its tag. Next, the slot's tap area
     * reports a tap with no article. Finally a scrolling tap focuses the render view when the
     * navigator is active, or else shows the toolbar and resets the box unless keepZoom is set;
     * true means a branch took the tap.
     */
    public final boolean handleTap(final PageContent pageContent, float x, float y, boolean isScrollingTap, boolean shouldHandleTap) {
        if (shouldHandleTap
                && pageContent.hasBitmap()) {
            if (listener != null) {
                ConcurrentLinkedQueue<CommentBubble> bubbles = pageContent.bubbles;
                if (bubbles != null) {
                    for (CommentBubble bubble : bubbles) {
                        if (!PageContent.canSelect((SleepAwareActivity) NavigationRouter.RouterLookup.getActivity(getContext()), bubble)) {
                            continue;
                        }
                        float zoomFactor = zoom;
                        Bitmap bubbleBitmap = bubble.bitmap;
                        if (bubbleBitmap != null) {
                            RectF bubbleRect = bubble.bounds;
                            // The hit area is one bubble bitmap in size, centred horizontally on
                            // the bubble's right edge and sitting just above its top, all at the
                            // current zoom.
                            if (x > bubbleRect.right * zoomFactor - bubbleBitmap.getWidth() / 2
                                    && x < bubbleRect.right * zoomFactor + bubble.bitmap.getWidth() / 2
                                    && y > bubbleRect.top * zoomFactor - bubble.bitmap.getHeight()
                                    && y < bubbleRect.top * zoomFactor) {
                                Article article = (Article) bubble.getTarget();
                                NewspaperView view = ((NewspaperView) getContext());
                                // Both queued toolbar runnables are removed before the toolbar is
                                // hidden, so a pending show or hide cannot change it while the
                                // article opens.
                                HandlerUtils.init();
                                Handler handler = HandlerUtils.mainHandler;
                                handler.removeCallbacks(view.hideToolbarRunnable);
                                HandlerUtils.init();
                                HandlerUtils.mainHandler.removeCallbacks(view.showToolbarRunnable);
                                view.setToolbarVisible(false);
                                view.openArticle(article);
                                return true;
                            }
                        }
                    }
                }
            }

            if (listener != null) {
                ArrayList highlights = pageContent.highlights;
                if (highlights != null) {
                    for (PageHighlight hl : (ArrayList<PageHighlight>) highlights) {
                        if (!PageContent.canSelect((SleepAwareActivity) NavigationRouter.RouterLookup.getActivity(getContext()), hl)) {
                            continue;
                        }
                        float zoomFactor = zoom;
                        RectF rec = hl.bounds;
                        if (x > rec.left * zoomFactor
                                && x < rec.right * zoomFactor
                                && y > rec.top * zoomFactor
                                && y < rec.bottom * zoomFactor) {
                            ((NewspaperView.RenderViewListener) listener).onLinkTapped(hl.tag);
                            return true;
                        }
                    }
                }
            }
        }

        // Maps into the tap area's space by adding the pan X, the page's vertical centering margin
        // and the top padding.
        float pageSpaceX = x + offsetX;
        float pageSpaceY = getCenterOffset(currentPage, zoom) + y + getPaddingTop();
        if (listener != null && pageContent.tapArea.contains(pageSpaceX, pageSpaceY)) {
            ((NewspaperView.RenderViewListener) listener).onArticleTapped(
                    null,
                    new PointF(pageSpaceX, pageSpaceY),
                    pageContent.page.pageIndex);
            return true;
        }
        // The listener must be non-null here too, since the context is cast to NewspaperView and
        // its navigator and settings are read.
        ViewListener viewListener = listener;
        if (viewListener != null && isScrollingTap) {
            NewspaperView view = ((NewspaperView) getContext());
            if (view.getNavigator().isActive()) {
                view.focusRenderView();
            } else {
                if (!view.userSettings.keepZoom) {
                    BaseRenderView renderView = view.renderView;
                    if (renderView != null) {
                        renderView.getDisplayBox().reset();
                    }
                }
                view.setToolbarVisible(true);
            }
            return true;
        }
        return false;
    }

    // The page views' names for members above.

    /** The gap between pages, same as pageGap. */
    public static final int PAGE_GAP = pageGap;

    public final PageContent createPageView() {
        return createPageContent();
    }

    /**
     * Despite the name, this returns the vertical centering margin from getCenterOffset, the same
     * value as pageTop.
     */
    public final float pageHeightOf(IssuePage page, float scale) {
        return getCenterOffset(page, scale);
    }

    public final float pageTop(IssuePage page, float scale) {
        return getCenterOffset(page, scale);
    }

    public final boolean canZoom() {
        return isRenderable();
    }

    /**
     * Both overloads that take a PageBox run zoomAt, and both overloads that take a PageContent
     * run handleTap, whatever the tap kind.
     */
    public final boolean dispatchTap(PageBox pageBox, boolean alignLeft, Article targetArticle, float viewX, float viewY, String mode) {
        return zoomAt(pageBox, alignLeft, targetArticle, viewX, viewY, mode);
    }

    public final boolean dispatchDoubleTap(PageBox pageBox, boolean alignLeft, Article targetArticle, float viewX, float viewY, String mode) {
        return zoomAt(pageBox, alignLeft, targetArticle, viewX, viewY, mode);
    }

    public final boolean dispatchTap(PageContent pageContent, float x, float y, boolean isScrollingTap, boolean shouldHandleTap) {
        return handleTap(pageContent, x, y, isScrollingTap, shouldHandleTap);
    }

    public final boolean dispatchSingleTap(PageContent pageContent, float x, float y, boolean isScrollingTap, boolean shouldHandleTap) {
        return handleTap(pageContent, x, y, isScrollingTap, shouldHandleTap);
    }

    public final void dispatchPageTouch(MotionEvent event, IssuePage page, float pageX, float pageY) {
        dispatchArticleTap(event, page, pageX, pageY);
    }

    public final void dispatchLongPress(MotionEvent event, IssuePage page, float pageX, float pageY) {
        dispatchArticleTap(event, page, pageX, pageY);
    }

    public final void beginLeftOverscroll() {
        animateLeftGlow();
    }

    public final void beginRightOverscroll() {
        animateRightGlow();
    }

    public final void drawHighlights(Canvas canvas, float left, float top, float scale) {
        drawArticleHighlight(canvas, left, top, scale);
    }

    /** Rebuilds the page slots (refreshSiblings). */
    public abstract void refreshLayout();

    /** Loads the previous page into its slot (preparePreviousPage). */
    public abstract void setVerticalLock(boolean force);

    /** A long press on the page (handleLongPress). */
    public abstract void onLongPressed(MotionEvent event);

    /** The fit-width switch changed: the page views store it for the issue and refit. */
    public abstract void onZoomFitChanged(boolean fitWidth);

    public void refreshSiblings() {
        refreshLayout();
    }

    /**
     * goToNextPage and goToPrevPage call these with false before animating; the next page maps to
     * setHorizontalLock and the previous page to setVerticalLock.
     */
    public void prepareNextPage(boolean lock) {
        setHorizontalLock(lock);
    }

    public void preparePreviousPage(boolean lock) {
        setVerticalLock(lock);
    }

    public abstract boolean isTwoPageMode();

    public abstract void setHorizontalLock(boolean lock);

    /**
     * Asked by panBy after every step and before vertical clamping; a true result ends the current
     * drag in onScroll.
     */
    public abstract boolean shouldSwitchPage();

    public abstract PageBox getDisplayBox();

    public abstract PagesReadingEvent.PageItem[] getRenderViewReadingMapData();

    public abstract PageBox getSiblingBoxNext();

    public abstract PageBox getSiblingBoxPrev();

    /**
     * The one-argument overload passes false for allowRefresh.
     */
    public abstract void setCurrentPage(IssuePage page, boolean allowRefresh);

    public void handleLongPress(MotionEvent event) {
        onLongPressed(event);
    }

    /**
     * Called at the end of every zoom animation started in this class, once the scaling flag and
     * the guard are cleared.
     */
    public abstract void onPageSettled();

    /**
     * A mutable holder, so handlers and animation listeners can share and reset one deadline; 0
     * means no guard.
     */
    public static final class InteractionGuard {
        public long guardUntil;
    }

    public interface ViewListener {
    }

    public interface ReadingMapListener {
    }

    /**
     * Options for snapToPage. forceSnap enables article snapping, fromFling skips the page-turn
     * pull test, flingVelocity filters article targets by direction, and skipGuard, true unless
     * cleared, leaves input open during the snap.
     */
    public static final class ScrollRequest {
        public Float flingVelocity;
        public final boolean forceSnap;
        public final boolean fromFling;
        public boolean skipGuard;

        public ScrollRequest(boolean forceSnap, boolean fromFling) {
            this.forceSnap = forceSnap;
            this.fromFling = fromFling;
            skipGuard = true;
        }
    }

    /**
     * Moves the view by a total distance spread over the interpolated time. Each frame pans by the
     * progress gained since the last frame, so the steps add up to the given amounts by the end.
     * snapToPage sets its own duration after construction.
     */
    public class FlingAnimation extends Animation {
        public final float startVelocityX;
        public final float startVelocityY;
        public float lastProgress;

        public FlingAnimation(final float velocityX, final float velocityY) {
            startVelocityX = velocityX;
            startVelocityY = velocityY;
            lastProgress = 0;
            setDuration(500L);
        }

        @Override
        public void applyTransformation(float interpolatedTime, final Transformation transformation) {
            final float deltaTime = interpolatedTime - lastProgress;
            lastProgress = interpolatedTime;
            float deltaX = startVelocityX * deltaTime;
            float deltaY = startVelocityY * deltaTime;
            BaseRenderView.this.panBy(deltaX, deltaY);
        }
    }

    /**
     * A snapshot for restoreRenderViewState. displayBox refers to the live box at save time, so it
     * reflects any later changes to that box.
     */
    public static final class RenderViewState {
        public float offsetX;
        public float offsetY;
        public float zoomLevel;
        public boolean zoomFits;
        public IssuePage page;
        public boolean singlePage;
        public float displayWidth;
        public float contentWidth;

        /** The zoom the state was saved at. */
        public float getScale() {
            return zoomLevel;
        }
        public PageBox displayBox;
    }

    /**
     * Blends offset and zoom from the values captured at construction toward the targets through
     * mathutil.Interpolator.lerp. When the box fills the view height at the target zoom,
     * keepCentered lets a zoom-out correct Y by the change in centering margin.
     */
    public final class ZoomAnimation extends Animation {
        public final float targetX;
        public final float targetY;
        public final float targetZoom;
        public final float startX;
        public final float startY;
        public final float startZoom;
        public final float heightOffset;
        public final boolean keepCentered;

        public ZoomAnimation(float targetOffsetX, float targetOffsetY, float targetZoom) {
            this.targetX = targetOffsetX;
            this.targetY = targetOffsetY;
            this.targetZoom = targetZoom;
            startX = BaseRenderView.this.offsetX;
            startY = BaseRenderView.this.offsetY;
            startZoom = BaseRenderView.this.zoom;
            heightOffset = BaseRenderView.this.getCenterOffset(BaseRenderView.this.currentPage, targetZoom)
                    - BaseRenderView.this.getCenterOffset(BaseRenderView.this.currentPage, BaseRenderView.this.zoom);
            // Decided once, from the box height at the target zoom against the view height.
            keepCentered = BaseRenderView.this.getDisplayBox().getScaledHeight(targetZoom) >= BaseRenderView.this.getViewHeight();
        }

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation t) {
            final float targetY = this.targetY;
            final float targetX = this.targetX;
            final float targetZoom = this.targetZoom;
            BaseRenderView view = BaseRenderView.this;
            // The last frame writes the exact targets, so the view lands on them whatever the
            // blended values were.
            if (interpolatedTime == 1.0) {
                view.offsetX = targetX;
                view.offsetY = targetY;
                view.zoom = targetZoom;
            } else {
                final float startX = this.startX;
                view.offsetX = mathutil.Interpolator.lerp(startX, targetX, interpolatedTime, targetX);
                final float startY = this.startY;
                view.offsetY = mathutil.Interpolator.lerp(startY, targetY, interpolatedTime, targetY);
                final float startZoom = this.startZoom;
                float newZoom = view.zoom = mathutil.Interpolator.lerp(startZoom, targetZoom, interpolatedTime, targetZoom);
                // The correction applies only while the target is below the current zoom, that is,
                // while zooming out.
                if (keepCentered) {
                    float centerOffset = view.getCenterOffset(view.currentPage, newZoom);
                    if (targetZoom < view.zoom) {
                        float currentY = view.offsetY;
                        view.offsetY = heightOffset * interpolatedTime + currentY - centerOffset;
                    }
                }
            }
            view.notifyViewChanged();
            view.invalidate();
        }
    }

    /**
     * Sets both overscroll extents to plus or minus 100 by the sign of the last pan step; a zero
     * vertical step gives -100.
     */
    public final class GlowAnimation extends Animation {
        public GlowAnimation(float deltaX, float deltaY) {
            BaseRenderView.this.overscrollHorizontal = deltaX > 0 ? 100.0f : -100.0f;
            BaseRenderView.this.overscrollVertical = !(deltaY > 0) ? -100.0f : 100.0f;
        }

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Each frame multiplies the extents by 1 - t, so they shrink faster and faster and
            // reach 0 on the last frame, where the factor is 0.
            float remaining = 1.0f - interpolatedTime;
            BaseRenderView view = BaseRenderView.this;
            view.overscrollHorizontal *= remaining;
            view.overscrollVertical *= remaining;
            view.invalidate();
        }
    }

    /**
     * The slot for a PDF page. requestRender runs the full-page render, while draw asks for a
     * hi-res TileSet covering the visible area when the view is idle at fit zoom. That request
     * travels through renderEmitter into the debounced renderSubject and comes back as tiles.
     * tileLock guards currentTiles between the render threads and draw.
     */
    public final class PdfPageView extends PageContent {
        /** The render view that shows this page. */
        public final BaseRenderView renderView = BaseRenderView.this;
        public static final int defaultValue = 0;
        public io.reactivex.disposables.Disposable renderTask;
        public Bitmap scratchBitmap;
        /**
         * hiResTiles is the finished set drawn over the page at fit zoom, and pendingTiles, when
         * set, makes draw stop the document's render before a new request. Both are volatile
         * because render threads write them while draw reads them.
         */
        public volatile TileSet hiResTiles;
        public volatile TileSet pendingTiles;
        public TileSet currentTiles;
        /**
         * The last set sent to the emitter. draw compares new sets against it, hiResTiles and
         * pendingTiles, so one visible area is requested only once.
         */
        public volatile TileSet requestedTiles;
        public io.reactivex.FlowableEmitter<? super TileSet> renderEmitter;
        public io.reactivex.disposables.Disposable emitterSubscription;
        public final Object tileLock = new Object();
        public final io.reactivex.Flowable<TileSet> renderSubject;

        /**
         * The Flowable keeps only the latest request when downstream is busy, produces on the
         * single render thread and is observed on the computation pool.
         */
        public PdfPageView() {
            IssueListSource source = new IssueListSource(this);
            io.reactivex.BackpressureStrategy mode = io.reactivex.BackpressureStrategy.LATEST;
            io.reactivex.Flowable<TileSet> flowable = io.reactivex.Flowable.create(source, mode).subscribeOn(BaseRenderView.renderScheduler).observeOn(io.reactivex.schedulers.Schedulers.computation());
            int bufferSize = io.reactivex.Flowable.bufferSize();
            // A 50 ms debounce means a burst of draw-time requests during scrolling leads to a
            // single render of the last one.
            renderSubject = flowable.onBackpressureBuffer(bufferSize).debounce(50L, TimeUnit.MILLISECONDS);
        }

        /**
         * Appends to list every 256 px tile of a width-by-height grid that intersects bounds and
         * is not already present by rect. The scan runs from one tile before bounds to one tile
         * after, clamped to the grid. For example, bounds (300, 0, 700, 300) on a grid 1000 by
         * 1000 add four tiles: columns 256 to 768 and rows 0 to 512.
         */
        public static void collectTiles(Rect bounds, ArrayList<Tile> list, int width, int height) {
            final float tileSize = 256;
            final int rows = (int) Math.ceil(height / tileSize);
            final int cols = (int) Math.ceil(width / tileSize);
            // lowerX and lowerY bound the columns scanned, and upperX and upperY bound the rows.
            int lowerX = Math.max(bounds.left / 256 - 1, 0);
            int upperX = Math.max(bounds.top / 256 - 1, 0);
            int lowerY = Math.min(bounds.right / 256 + 1, cols);
            int upperY = Math.min(bounds.bottom / 256 + 1, rows);

            // Checks against a snapshot, so tiles added during this call are not compared again.
            List<Tile> existing = new ArrayList<Tile>(list);

            for (int y = upperX; y < rows && y < upperY; y++) {
                for (int x = lowerX; x < cols && x < lowerY; x++) {
                    final Rect tileRect = new Rect();
                    tileRect.left = x * 256;
                    tileRect.top = y * 256;
                    tileRect.right = tileRect.left + 256;
                    tileRect.bottom = tileRect.top + 256;

                    if (Rect.intersects(bounds, tileRect)) {
                        boolean contains = false;
                        if (!existing.isEmpty()) {
                            for (Tile tile : existing) {
                                if (tile.rect.equals(tileRect)) {
                                    contains = true;
                                    break;
                                }
                            }
                        }
                        if (!contains) {
                            list.add(new Tile(tileRect));
                        }
                    }
                }
            }
        }

        /**
         * Cuts a tile out of a bitmap whose top-left sits at rect's corner, trimming tiles on the
         * right or bottom edge to what remains of width and height. For example, with a width of
         * 1000, the tile from 768 to 1024 is cut 232 px wide. It returns null when a rect is
         * absent, the bitmap is recycled, the tile falls outside, or the cut throws.
         */
        public static Bitmap cropTile(Tile tile, Bitmap bitmap, Rect rect, int width, int height) {
            if (rect == null || tile.rect == null) return null;

            try {
                if (bitmap.isRecycled()) return null;

                // A tile reaching the grid edge keeps only the part inside the page, so the grid's
                // last column and row may be narrower than 256.
                final int tileWidth = tile.rect.right < width
                        ? tile.rect.width()
                        : width - tile.rect.left;
                final int tileHeight = tile.rect.bottom < height
                        ? tile.rect.height()
                        : height - tile.rect.top;
                if (tile.rect.left - rect.left + tileWidth <= bitmap.getWidth() &&
                        tile.rect.top - rect.top + tileHeight <= bitmap.getHeight() &&
                        tile.rect.left >= rect.left &&
                        tile.rect.top >= rect.top)
                    return Bitmap.createBitmap(
                            bitmap,
                            tile.rect.left - rect.left,
                            tile.rect.top - rect.top,
                            tileWidth, tileHeight);
            } catch (Throwable t) {
                timber.log.Timber.e(t);
            }
            return null;
        }

        /**
         * Draws the page at origin (left, top) and zoomScale. A page entirely off the canvas
         * horizontally is skipped. Without a bitmap it fills a background or grey placeholder
         * rectangle; otherwise complete currentTiles are drawn, falling back to the low-resolution
         * bitmap, with a matching hiResTiles set on top at fit zoom. Overlays, search highlights
         * and expunges follow only when a bitmap was drawn.
         */
        @Override
        public final void draw(Canvas canvas, float zoomScale, float left, float top, boolean allowHiRes) {
            IssuePage boundPage = page;
            if (boundPage == null) return;
            RectF rect = boundPage.size.toRectF(zoomScale);
            // Pages entirely left of the canvas, or starting past its right edge, are neither
            // drawn nor sent for rendering.
            if (!(rect.width() + left < 0) && !(left > canvas.getWidth())) {
                boolean renderedBitmap = hasBitmap();
                try {
                    if (!renderedBitmap) {
                        rect.offset(left, top);
                        canvas.drawRect(rect,
                                controller.getDocument(page.pageIndex, false) != null ? backgroundPaint
                                : placeholderPaint);
                    } else {
                        boolean currentTilesReady;
                        synchronized (tileLock) {
                            if (currentTiles != null && !currentTiles.hasMissingBitmaps()) {
                                final TileSet set = currentTiles;
                                // Tiles are drawn relative to the scale they were rendered at. For
                                // example, tiles rendered at scale 2 and drawn at zoom 3 are
                                // enlarged by 1.5.
                                final float scale = zoomScale / set.scale;
                                for (Tile tile : set.tiles) {
                                    final Bitmap tileBitmap = tile.bitmap;
                                    if (tileBitmap != null && !tileBitmap.isRecycled()) {
                                        final Matrix matrix = new Matrix();
                                        matrix.postScale(scale, scale);
                                        matrix.postTranslate(tile.rect.left * scale + left, tile.rect.top * scale + top);
                                        canvas.drawBitmap(tileBitmap, matrix, bitmapPaint);
                                        renderedBitmap = true;
                                    }
                                }
                                currentTilesReady = true;
                            } else {
                                currentTilesReady = false;
                            }
                        }
                        // Partial tile sets are never drawn; the whole-page bitmap stands in until
                        // every tile has a bitmap.
                        if (!currentTilesReady) {
                            final Matrix matrix = new Matrix();
                            final float scale = bitmapScale * zoomScale;
                            matrix.postScale(scale, scale);
                            matrix.postTranslate(left, top);
                            if (bitmap != null && !bitmap.isRecycled()) {
                                canvas.drawBitmap(bitmap, matrix, thumbnailPaint);
                            }
                        }
                    }

                    // Hi-res tiles are drawn only at fit zoom and only when they belong to this
                    // page index.
                    if (isFitZoom() && hiResTiles != null && hiResTiles.page == page.pageIndex) {
                        final float scale = zoomScale / hiResTiles.scale;
                        for (Tile tile : hiResTiles.tiles) {
                            final Bitmap tileBitmap = tile.bitmap;
                            if (tileBitmap != null && !tileBitmap.isRecycled()) {
                                final Matrix matrix = new Matrix();
                                matrix.postScale(scale, scale);
                                matrix.postTranslate(tile.rect.left * scale + left, tile.rect.top * scale + top);
                                canvas.drawBitmap(tileBitmap, matrix, bitmapPaint);
                                renderedBitmap = true;
                            }
                        }
                    }
                } catch (IllegalArgumentException e2) {
                    timber.log.Timber.e(e2);
                }

                BaseRenderView view = BaseRenderView.this;
                // Hi-res work is requested only at rest: no pinch, allowHiRes set, no animation
                // and fit zoom.
                if (!view.scaling && allowHiRes && view.animationIdle && view.isFitZoom()) {
                    final int pageIndex = page.pageIndex;
                    final int screenX = (int) -left;
                    final int screenY = (int) -top;
                    final PdfDocument document = controller.getDocument(pageIndex, true);
                    if (document != null && !scaling) {
                        final int zoomedWidth = (int) (document.getWidth(pageIndex) * zoomScale);
                        final int zoomedHeight = (int) (document.getHeight(pageIndex) * zoomScale);
                        // The screen rectangle shifted by the page origin, cut to the zoomed page
                        // size; it is in zoomed page pixels.
                        final Rect visibleRect = new Rect(screenX, screenY,
                                Math.min(getWidth() + screenX, zoomedWidth),
                                Math.min(getHeight() + screenY, zoomedHeight));
                        // Aligning to tiles makes small scrolls produce equal sets, so equals()
                        // can skip a repeat request.
                        final Rect alignedRect = BaseRenderView.alignToTiles(visibleRect);
                        TileSet set = new TileSet(pageIndex, alignedRect, zoomScale);
                        // A set equal to one already held, pending or requested is not sent again.
                        if (!set.equals(hiResTiles) && !set.equals(pendingTiles) && !set.equals(requestedTiles)) {
                            collectTiles(visibleRect, set.tiles, zoomedWidth, zoomedHeight);
                            if (set.tiles.size() != 0) {
                                // A render still pending for another area is stopped on the
                                // document before the new set goes out.
                                if (pendingTiles != null) {
                                    controller.getDocument(set.page, false).stopRenderBitmap();
                                }
                                io.reactivex.FlowableEmitter emitter = renderEmitter;
                                if (emitter != null && !emitter.isCancelled()) {
                                    try {
                                        // requestedTiles is set before onNext, so a draw running
                                        // meanwhile sees the set as requested and does not send it
                                        // again.
                                        requestedTiles = set;
                                        renderEmitter.onNext(set);
                                    } catch (IllegalStateException e) {
                                        timber.log.Timber.e(e);
                                    }
                                }
                            }
                        }
                    }
                }

                // Overlays draw only over a drawn bitmap, so highlights never float over an empty
                // placeholder.
                if (renderedBitmap) {
                    drawOverlays(highlights, canvas, left, top, zoomScale, 1.0F, highlightStyle);
                    float minZoom = getDisplayBox().getMinZoom();
                    drawOverlays(bubbles, canvas, left, top, zoomScale, minZoom, null);
                    BaseRenderView.this.drawSearchHighlights(this, canvas, page, left, top, zoomScale);
                    ArrayList<Expunge> expunges = page.expunges;
                    if (expunges != null) {
                        for (Expunge expunge : expunges) {
                            LayoutRect layoutRect = page.size;
                            ExpungeRenderer.draw(expunge, canvas,
                                    layoutRect.left * zoomScale + left,
                                    layoutRect.top * zoomScale + top,
                                    zoomScale);
                        }
                    }
                }
            }
        }

        @Override
        public final SleepAwareActivity getPdfContext() {
            return (SleepAwareActivity) NavigationRouter.RouterLookup.getActivity(BaseRenderView.this.getContext());
        }

        /**
         * Reads under tileLock because onTileRendered replaces currentTiles from another thread.
         */
        @Override
        public final boolean hasBitmap() {
            synchronized (tileLock) {
                return bitmap != null
                        || (currentTiles != null
                        && !currentTiles.hasMissingBitmaps());
            }
        }

        /**
         * Any earlier render is disposed first, so only the newest request delivers. The
         * trampoline scheduler runs the work on the subscribing thread, and the result reaches
         * ActionConsumer on the main thread.
         */
        @Override
        public final void requestRender(TileSet tiles) {
            if (page == null) {
                return;
            }

            io.reactivex.disposables.Disposable task = renderTask;
            if (task != null) {
                task.dispose();
            }

            this.renderTask = io.reactivex.Flowable.just(tiles)
                    .flatMap(new RenderTaskConsumer(1, this))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.trampoline())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ActionConsumer(0, BaseRenderView.this), new ThrowableLogger());
        }

        /**
         * Stops the emitter subscription and the pending render, then recycles both tile sets,
         * currentTiles under tileLock. renderEmitter is cleared, so the next bindPage subscribes
         * again.
         */
        @Override
        public final void release() {
            super.release();

            io.reactivex.disposables.Disposable subscription = emitterSubscription;
            if (subscription != null) {
                subscription.dispose();
                renderEmitter = null;
            }

            io.reactivex.disposables.Disposable task = renderTask;
            if (task != null) {
                task.dispose();
                renderTask = null;
            }

            if (hiResTiles != null) {
                hiResTiles.recycle();
                hiResTiles = null;
            }
            synchronized (tileLock) {
                TileSet tiles = currentTiles;
                if (tiles != null) {
                    tiles.recycle();
                    currentTiles = null;
                }
            }
        }

        /**
         * Subscribes to renderSubject only when renderEmitter is null, so a slot rebound to a new
         * page keeps its existing pipeline.
         */
        @Override
        public final void bindPage(IssuePage newPage) {
            super.bindPage(newPage);
            if (renderEmitter == null) {
                RenderTaskConsumer consumer = new RenderTaskConsumer(0, this);
                ErrorHandler errorHandler = new ErrorHandler(1);
                emitterSubscription = renderSubject.subscribe(consumer, errorHandler);
            }
        }

        /**
         * A request stays valid while its emitter is not cancelled and the slot still shows the
         * requested page index. Long renders check this repeatedly, so a slot rebound to another
         * page drops stale work.
         */
        public final boolean isRequestValid(TileSet requestedSet, io.reactivex.FlowableEmitter<?> emitter) {
            if (emitter != null && emitter.isCancelled()) {
                return false;
            }

            final IssuePage boundPage = page;
            return boundPage != null && requestedSet.page == boundPage.pageIndex;
        }

        /**
         * Renders the requested page into target on a white base, at the set's scale and with
         * backgroundColor. It returns false when the request is stale before or after rendering,
         * or when the document is absent or released. A successful render may get a watermark and
         * is handed to cacheBitmap; synchronized, so one slot renders one page at a time.
         */
        public final synchronized boolean renderTile(io.reactivex.FlowableEmitter emitter, TileSet requestedSet, Bitmap target, File file) {
            boolean bitmapRendered = false;
            if (emitter.isCancelled()
                    || !isRequestValid(requestedSet, renderEmitter)) {
                return false;
            }

            final PdfDocument doc = controller.getDocument(requestedSet.page, true);
            if (doc == null || doc.isReleased()) {
                return false;
            }

            // The watermark is drawn onto this copy, which is then laid over target through
            // watermarkPaint.
            final Bitmap bitmap2 = target.copy(target.getConfig(), true);
            final Canvas canvas = new Canvas(bitmap2);
            final Canvas renderCanvas = new Canvas(target);
            renderCanvas.drawColor(Color.WHITE);

            try {
                // Exceptions from rendering or watermarking are logged and the method returns
                // whether the page render itself succeeded.
                bitmapRendered = doc.renderPageToBitmapWithBackground(
                        target,
                        requestedSet.page,
                        requestedSet.scale,
                        requestedSet.scale,
                        backgroundColor);
                if (emitter.isCancelled()
                        || !isRequestValid(requestedSet, renderEmitter)) {
                    return false;
                }
                if (bitmapRendered) {
                    // Requires currentPage and its item, because the watermark text is built from
                    // the issue's service.
                    if (AppComponent3.current().getAppConfiguration().getReadingSettings().isAddWatermark()) {
                        Service service = AppComponent3.current().getServiceManager()
                                .getService(currentPage.layout.getItem().getServiceName());
                        final String watermarkText = watermarkProvider.buildUrl(service);
                        // Draws the text six times, in 2 columns by 3 rows. For example, on a
                        // target 1200 by 1600, the columns start at x 0 and 600 and the rows sit
                        // at y 50 (the text size), 800 and 1600. The left column adds random
                        // offsets of 0 to 49, and the right column adds offsets of -50 to 49.
                        for (int x = 0; x < 2; x++) {
                            for (int y = 0; y < 3; y++) {
                                int columnX = target.getWidth() * x / 2;
                                Random random = new Random();
                                int jitter = 50;
                                float textX = random.nextInt((x == 0 ? 0 : 50) + 50) - (x == 0 ? 0 : 50) + columnX;
                                float rowY = (y == 0 ? textPaint.getTextSize() : 0.0F)
                                        + target.getHeight() * y / 2;
                                int nextInt = new Random().nextInt(50 + (x == 0 ? 0 : 50));
                                if (x == 0) {
                                    jitter = 0;
                                }
                                canvas.drawText(watermarkText, textX, rowY + (nextInt - jitter), textPaint);
                            }
                        }

                        // The copy is drawn at alpha 3 out of 255, so the text shows only faintly
                        // on the page.
                        renderCanvas.drawBitmap(bitmap2, 0, 0, watermarkPaint);
                    }

                    try {
                        // A failure while caching is logged and does not change the render result.
                        BaseRenderView.cacheBitmap(BaseRenderView.this, target, file);
                    } catch (Throwable e) {
                        timber.log.Timber.e(e);
                    }
                }
            } catch (Throwable e) {
                timber.log.Timber.e(e);
            }

            return bitmapRendered;
        }

        /**
         * Accepts a finished page render. bitmapScale maps bitmap pixels back to page units: for
         * example, a page 600 wide in a bitmap 1800 wide gives 1/3, and the set's scale becomes 3.
         * A render larger than one tile is cut into 256 px tiles, and a full set becomes
         * currentTiles while the render is recycled; otherwise the render becomes the page bitmap.
         * A stale request recycles the render and returns false.
         */
        public final boolean onTileRendered(io.reactivex.FlowableEmitter emitter, TileSet set, Bitmap rendered) {
            if (!isRequestValid(set, emitter)) {
                rendered.recycle();
                return isRequestValid(set, emitter);
            }

            // Both values are written before validity is rechecked, and draw scales the
            // low-resolution bitmap with bitmapScale.
            bitmapScale = (float) page.size.width / rendered.getWidth();
            set.scale = 1 / bitmapScale;
            try {
                if (isRequestValid(set, emitter)
                        && !rendered.isRecycled()
                        && (rendered.getWidth() > 256
                        || rendered.getHeight() > 256)) {
                    final TileSet hiResSet = new TileSet(
                            set.page,
                            new Rect(0, 0, rendered.getWidth(), rendered.getHeight()),
                            set.scale);
                    collectTiles(hiResSet.rect, hiResSet.tiles, rendered.getWidth(), rendered.getHeight());
                    for (Tile tile : hiResSet.tiles) {
                        if (!isRequestValid(set, emitter)) {
                            break;
                        }
                        tile.bitmap = cropTile(tile, rendered, hiResSet.rect, rendered.getWidth(), rendered.getHeight());
                    }
                    // A set goes live only when every tile was cut; any gap recycles the whole
                    // set.
                    if (isRequestValid(set, emitter) && !hiResSet.hasMissingBitmaps()) {
                        synchronized (tileLock) {
                            currentTiles = hiResSet;
                            for (Tile tile : hiResSet.tiles) {
                                // Each tile is copied to ARGB_8888 under the lock, so draw never
                                // sees the set before the copies replace the cut tiles.
                                tile.bitmap = tile.bitmap.copy(Bitmap.Config.ARGB_8888, false);
                            }
                        }
                        rendered.recycle();
                        rendered = null;
                    } else {
                        hiResSet.recycle();
                    }
                }
            } catch (Error e2) {
                timber.log.Timber.e(e2);
            }
            // After a successful tile cut, rendered is null here, so bitmap is cleared and the old
            // bitmap recycled, which leaves the tiles as the only image.
            if (isRequestValid(set, emitter)) {
                final Bitmap oldBitmap = bitmap;
                bitmap = rendered;
                if (oldBitmap != null) {
                    try {
                        if (!oldBitmap.isRecycled()) {
                            oldBitmap.recycle();
                        }
                    } catch (Throwable e) {
                        timber.log.Timber.e(e);
                    }
                }
            }
            return isRequestValid(set, emitter);
        }
    }

    /**
     * The slot for a page delivered as a bitmap. It draws a base bitmap scaled, a 3 × 3 grid of
     * split tiles from TileSplitTask, and PageTileGrid tiles loaded on demand for the visible
     * area. baseScale is the zoom at which split and grid tiles are drawn at their own size.
     */
    public final class BitmapPageView extends PageContent {
        /** The render view that shows this page. */
        public final BaseRenderView renderView = BaseRenderView.this;
        public float baseScale;
        public PageTileGrid tileGrid;
        public io.reactivex.disposables.Disposable splitTask;
        public volatile Bitmap[][] tileBitmaps;
        public volatile int tileHeight;
        public volatile int tileWidth;
        public io.reactivex.disposables.Disposable renderSubscription;
        public final TileLoadedCallback tileLoadedCallback = new TileLoadedCallback(BaseRenderView.this);

        /**
         * Fills the page white first. It then draws either the base bitmap alone or, with detail
         * allowed, the split tiles and the visible grid tiles over it, falling back to regions of
         * the base bitmap where tiles are absent. Overlays and search highlights follow when any
         * bitmap exists.
         */
        @Override
        public final void draw(Canvas canvas, float zoomScale, float left, float top, boolean allowHiRes) {
            if (page == null) return;

            int skipDetail;
            if (allowHiRes) {
                BaseRenderView view = BaseRenderView.this;
                if (!view.scaling || view.getAnimation() == null || BaseRenderView.this.getAnimation().hasEnded()) {
                    skipDetail = 0;
                } else {
                    skipDetail = 1;
                }
            } else {
                skipDetail = 1;
            }

            final RectF rect = page.size.toRectF(zoomScale);
            rect.offset(left, top);
            canvas.drawRect(rect, whitePaint);

            boolean hiResBitmapDrawn = hasBitmap();
            final float baseScale = this.baseScale;
            // Detail is skipped below half of baseScale, when allowHiRes is off, or while a pinch
            // runs with an unfinished animation.
            if (!(zoomScale < 0.5f * baseScale) && skipDetail == 0) {
                final Paint paint = bitmapPaint;
                final float scale = zoomScale / baseScale;
                // The split task starts once per slot, on the first detailed draw, and runs on the
                // computation pool.
                if (splitTask == null) {
                    TileSplitTask tileTask = new TileSplitTask(this);
                    io.reactivex.Completable completable = io.reactivex.Completable.create(tileTask).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
                    TileSplitCallback splitCallback = new TileSplitCallback(0, BaseRenderView.this);
                    ThrowableLogger logger = new ThrowableLogger();
                    io.reactivex.disposables.Disposable observer = completable.subscribe(splitCallback, logger);
                    splitTask = observer;
                }

                // Until split tiles exist, the whole base bitmap is drawn scaled by bitmapScale ×
                // zoomScale.
                if (tileBitmaps == null && bitmap != null) {
                    final Matrix baseMatrix = new Matrix();
                    final float baseMapScale = bitmapScale * zoomScale;
                    baseMatrix.postScale(baseMapScale, baseMapScale);
                    baseMatrix.postTranslate(left, top);
                    canvas.drawBitmap(bitmap, baseMatrix, paint);
                }

                if (tileBitmaps != null) {
                    final Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    matrix.postTranslate(left, top);
                    // Walks the 3 × 3 grid with one matrix, stepping one tile right per cell, then
                    // back three tiles and down one tile after each row.
                    for (int y = 0; y < 3; y++) {
                        for (int x = 0; x < 3; x++) {
                            if (tileBitmaps[y][x] != null) {
                                canvas.drawBitmap(tileBitmaps[y][x], matrix, paint);
                            } else if (bitmap != null) {
                                Rect sourceRect = new Rect();
                                sourceRect.left = 0;
                                sourceRect.right = bitmap.getWidth();
                                // A split tile that has no bitmap is replaced by a full-width band
                                // of the base bitmap; band edges divide tile rows by baseScale ×
                                // bitmapScale. For example, with tileHeight 400, baseScale 2 and
                                // bitmapScale 0.5, row 1 covers bitmap rows 400 to 800, and the
                                // drawn band is cut off at the page bottom.
                                sourceRect.top = Math.round((float) tileHeight * y / (this.baseScale * bitmapScale));
                                float rowHeight = tileHeight;
                                int nextRow = y + 1;
                                sourceRect.bottom = Math.round(rowHeight * nextRow / (this.baseScale * bitmapScale));
                                RectF adjustedTileSize = new RectF();
                                adjustedTileSize.left = left;
                                adjustedTileSize.right = page.size.width * zoomScale + left;
                                adjustedTileSize.top = tileHeight * y * scale + top;
                                float tileBottom = adjustedTileSize.bottom = tileHeight * nextRow * scale + top;
                                float pageBottom = page.size.height * zoomScale + top;
                                if (tileBottom > pageBottom) {
                                    adjustedTileSize.bottom = pageBottom;
                                }
                                canvas.drawBitmap(bitmap, sourceRect, adjustedTileSize, null);
                            }
                            matrix.postTranslate(tileWidth * scale, 0.0F);
                        }
                        matrix.postTranslate(-(float) tileWidth * 3.0F * scale, tileHeight * scale);
                    }
                }

                // The grid is built lazily on the first detailed draw, and rebuilt after release
                // nulls it.
                if (tileGrid == null) {
                    PageTileGrid grid = new PageTileGrid(page);
                    tileGrid = grid;
                    grid.loader = tileLoadedCallback;
                }
                final PageTileGrid grid = tileGrid;
                if (grid != null) {
                    final float tilescale = zoomScale / this.baseScale;
                    final RectF visibleRect = new RectF(
                            -left,
                            -top,
                            BaseRenderView.this.getWidth() - left,
                            BaseRenderView.this.getHeight() - top);

                    // VisibleTiles holds the visible row and column range, and the loop advances
                    // it by hand, wrapping the column to columnStart and moving to the next row at
                    // each row end.
                    PageTileGrid.VisibleTiles gridIterator = grid.new VisibleTiles(visibleRect, zoomScale);
                    while (true) {
                        int row = gridIterator.row;
                        if (row >= gridIterator.rowEnd) {
                            break;
                        }
                        int column = gridIterator.column;
                        int columnEnd = gridIterator.columnEnd;
                        if (column >= columnEnd) {
                            break;
                        }
                        final PageTileGrid.GridTile tile = grid.tiles[row][column];
                        column++;
                        gridIterator.column = column;
                        if (column == columnEnd) {
                            gridIterator.column = gridIterator.columnStart;
                            row++;
                            gridIterator.row = row;
                        }

                        // loading is set before submitting, so a tile is queued once even when
                        // draw runs again before its bitmap arrives.
                        if (tile.bitmap == null && !tile.loading) {
                            tile.loading = true;
                            PageTileGrid.executor.submit(new TileLoadTask(tile));
                        }
                        Bitmap tileBitmap = tile.bitmap;

                        if (tileBitmap != null) {
                            final Matrix matrix = new Matrix();
                            matrix.postScale(tilescale, tilescale);
                            Rect bounds = tile.bounds;
                            matrix.postTranslate(
                                    bounds.left * zoomScale + left,
                                    bounds.top * zoomScale + top);
                            canvas.drawBitmap(tileBitmap, matrix, bitmapPaint);
                            hiResBitmapDrawn = true;
                            continue;
                        }
                        // While a grid tile loads, the matching region of the base bitmap is
                        // drawn, clipped to the page's right and bottom edges.
                        if (bitmap != null) {
                            final Rect sourceRect = new Rect();
                            sourceRect.left = (int) (tile.bounds.left / bitmapScale);
                            sourceRect.right = (int) (tile.bounds.right / bitmapScale);
                            sourceRect.top = (int) (tile.bounds.top / bitmapScale);
                            sourceRect.bottom = (int) (tile.bounds.bottom / bitmapScale);
                            final RectF adjustedTileSize = new RectF();
                            Rect bounds = tile.bounds;
                            adjustedTileSize.left = bounds.left * zoomScale + left;
                            float tileRight = adjustedTileSize.right = bounds.right * zoomScale + left;
                            LayoutRect pageBounds = page.size;
                            float pageRight = pageBounds.width * zoomScale + left;
                            if (tileRight > pageRight) {
                                adjustedTileSize.right = pageRight;
                            }
                            adjustedTileSize.top = bounds.top * zoomScale + top;
                            float tileBottom = adjustedTileSize.bottom = bounds.bottom * zoomScale + top;
                            float pageBottom = pageBounds.height * zoomScale + top;
                            if (tileBottom > pageBottom) {
                                adjustedTileSize.bottom = pageBottom;
                            }
                            canvas.drawBitmap(bitmap, sourceRect, adjustedTileSize, thumbnailPaint);
                        }
                    }
                }
            } else {
                // Below the detail threshold only the base bitmap is drawn, with no tile work
                // started.
                final Matrix baseMatrix = new Matrix();
                baseMatrix.postScale(bitmapScale * zoomScale, bitmapScale * zoomScale);
                baseMatrix.postTranslate(left, top);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, baseMatrix, bitmapPaint);
                }
            }

            // Comment bubbles are left out during a pinch; highlights and search boxes are still
            // drawn.
            if (hiResBitmapDrawn) {
                drawOverlays(highlights, canvas, left, top, zoomScale, 1.0F, highlightStyle);
                BaseRenderView view = BaseRenderView.this;
                if (!view.scaling) {
                    final float minZoom = view.getDisplayBox().getMinZoom();
                    drawOverlays(bubbles, canvas, left, top, zoomScale, minZoom, null);
                }
                BaseRenderView.this.drawSearchHighlights(this, canvas, page, left, top, zoomScale);
            }
        }

        @Override
        public final SleepAwareActivity getPdfContext() {
            return (SleepAwareActivity) NavigationRouter.RouterLookup.getActivity(BaseRenderView.this.getContext());
        }

        @Override
        public final boolean hasBitmap() {
            return bitmap != null || tileBitmaps != null;
        }

        /**
         * Builds the page bitmap on the computation pool through PageBitmapCallable and hands it
         * to BitmapAcceptor, also on that pool. A newer request disposes the older one. Errors
         * reach RxJavaPlugins' global handler because no error consumer is given.
         */
        @Override
        public final void requestRender(TileSet tiles) {
            if (page == null) {
                return;
            }

            io.reactivex.disposables.Disposable subscription = renderSubscription;
            if (subscription != null) {
                subscription.dispose();
            }

            PageBitmapCallable callable = new PageBitmapCallable(this, tiles);
            io.reactivex.Single single = io.reactivex.Single.fromCallable(callable);
            io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
            io.reactivex.Single scheduled = single.subscribeOn(scheduler).observeOn(scheduler);
            BitmapAcceptor consumer = new BitmapAcceptor(this, tiles);
            io.reactivex.functions.Consumer<Throwable> onError = io.reactivex.internal.functions.Functions.ON_ERROR_MISSING;
            io.reactivex.disposables.Disposable observer = scheduled.subscribe(consumer, onError);
            renderSubscription = observer;
        }

        /**
         * Stops the render and the split task, recycles every grid tile and split tile, and closes
         * the grid's zip file. tileGrid is nulled, so the next draw builds a fresh grid.
         */
        @Override
        public final void release() {
            super.release();

            final io.reactivex.disposables.Disposable subscription = renderSubscription;
            if (subscription != null) {
                subscription.dispose();
                renderSubscription = null;
            }

            io.reactivex.disposables.Disposable task = splitTask;
            if (task != null) {
                task.dispose();
                splitTask = null;
            }

            // The grid is marked released and its loader is dropped before its bitmaps are
            // recycled.
            final PageTileGrid grid = tileGrid;
            if (grid != null) {
                grid.released = true;
                grid.loader = null;

                for (int x = 0; x < grid.rowCount; x++) {
                    for (int y = 0; y < grid.columnCount; y++) {
                        final PageTileGrid.GridTile tile = grid.tiles[x][y];
                        Bitmap tileBitmap = tile.bitmap;
                        if (tileBitmap != null) {
                            tileBitmap.recycle();
                            tile.bitmap = null;
                        }
                    }
                }
                ZipFile zipFile = grid.zipFile;
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        timber.log.Timber.e(e);
                    }
                    grid.zipFile = null;
                }
                tileGrid = null;
            }

            if (tileBitmaps != null) {
                for (Bitmap[] row : tileBitmaps) {
                    for (Bitmap cell : row) {
                        if (cell != null) {
                            cell.recycle();
                        }
                    }
                }
                tileBitmaps = null;
            }
        }

        /**
         * For example, a first sizes value of 150 gives a baseScale of 1.5.
         */
        @Override
        public final void bindPage(IssuePage newPage) {
            super.bindPage(newPage);
            IssuePage boundPage = page;
            if (boundPage != null) {
                baseScale = boundPage.sizes[0] / 100.0f;
            }
        }
    }

    /**
     * Moves the box sideways by a page count derived from the fling speed. A negative speed goes
     * forward, since goToNextPage passes a negative distance. A one-page move lands on the
     * neighbour's centering offset, and a longer move goes count × step from the box offset.
     */
    public final class PageFlingAnimation extends Animation {
        public float lastValue = 0.0F;
        public int travelled;
        public final int pageStep;
        public int pageCount;
        public final float targetOffset;

        public PageFlingAnimation(float flingSpeed) {
            travelled += Math.abs(offsetX);
            boolean goingDown = flingSpeed < 0;

            pageStep = getDisplayBox().getWidth() + pageGap;
            // Below 8000 the move is one page. Faster, the count is speed / (4 × step) rounded
            // half away from zero: for example, with a step of 1012 and a speed of -20000, -4.94 -
            // 0.5 gives -5.
            int pages = (Math.abs(flingSpeed) < 8000) ?
                    (goingDown ? -1 : 1) :
                    (int) (flingSpeed / (pageStep * 4.0F)
                            + (goingDown ? -0.5 : 0.5)
                    );
            pageCount = pages;
            boolean twoPage = isTwoPageMode();
            // Forward moves are capped by the pages after the current index. The cap is halved
            // when isTwoPageMode() is false.
            if (goingDown) {
                int maxPages = currentPage.layout.getPages(false).size() - currentPage.pageIndex;
                if (!twoPage) {
                    maxPages /= 2;
                }
                if (Math.abs(pages) > maxPages) {
                    pageCount = -maxPages;
                }
            } else {
                // Backward moves are capped by the current index, halved when isTwoPageMode() is
                // false and reduced by one otherwise.
                int maxPages = currentPage.pageIndex;
                if (!twoPage) {
                    maxPages /= 2;
                } else {
                    maxPages -= 1;
                }
                if (Math.abs(pages) > maxPages) {
                    pageCount = maxPages;
                }
            }
            final float target;
            final int pagesMoved = Math.abs(pageCount);
            // One-page targets include the sibling's centering offset, so the box lands at its
            // resting X instead of a bare step.
            if (pagesMoved < 2) {
                if (!goingDown) {
                    target = getViewWidth()
                            - offsetX + pageGap
                            - getSiblingOffset(false);
                } else {
                    target = -getDisplayBox().getWidth()
                            - offsetX - pageGap
                            + getSiblingOffset(true);
                }
            } else {
                // For example, with a count of -3, a step of 1012, offsetX 0 and a box offset of
                // 0, the target move is -3036.
                target = (pageCount * pageStep - offsetX)
                        + getDisplayBox().getOffsetX();
            }
            targetOffset = target;

            // Moves take 500 ms for one or three pages, 750 ms for two, and 1000 ms for more than
            // three.
            int animDuration = 500;
            if (pagesMoved == 2) {
                animDuration *= 1.5;
            } else if (pagesMoved > 3) {
                animDuration = 1000;
            }
            setDuration(animDuration);
        }

        /**
         * Pans by the share of the target gained since the last frame, so the steps sum to
         * targetOffset.
         */
        @Override
        public final void applyTransformation(float interpolatedTime, Transformation t) {
            final float deltaTime = interpolatedTime - lastValue;
            lastValue = interpolatedTime;
            float delta = targetOffset * deltaTime;
            travelled += Math.abs(delta);
            if (travelled >= pageStep) {
                travelled = 0;
            }
            panBy(delta, 0);
        }
    }

    public static final class Marker {
    }

    /**
     * Coasts a fling. Each frame moves by the velocity times the progress gained, clipped so that
     * the box never passes its horizontal or vertical limits, and a box no wider than the view
     * does not move sideways. For example, a velocity of -2000 with a progress step of 0.01 moves
     * -20, unless that would take offsetX below viewWidth - pageWidth.
     */
    public final class EdgeClampAnimation extends Animation {
        public final float velocityX;
        public final float velocityY;
        public float lastProgress;

        public EdgeClampAnimation(float velX, float velY) {
            velocityX = velX;
            velocityY = velY;
            lastProgress = 0;
        }

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation t) {
            final BaseRenderView view = BaseRenderView.this;
            if (view.currentPage == null) return;
            final float deltaTime = interpolatedTime - lastProgress;
            lastProgress = interpolatedTime;
            final int viewWidth = view.getWidth();
            final int viewHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
            float pageWidth = view.getDisplayBoxWidth();
            float pageHeight = view.currentPage.size.height * view.zoom;

            float deltaX = velocityX * deltaTime;
            // When the box fits the view's width, sideways motion is dropped entirely.
            if (pageWidth <= viewWidth) {
                deltaX = 0;
            } else if (view.offsetX + deltaX > 0) {
                deltaX = -view.offsetX;
            } else {
                final float edge = viewWidth - pageWidth;
                if (view.offsetX + deltaX < edge) {
                    deltaX = edge - view.offsetX;
                }
            }

            float deltaY = velocityY * deltaTime;
            // The vertical limits use the current page's height at the current zoom and the view
            // height less padding.
            if (view.offsetY + deltaY > 0) {
                deltaY = -view.offsetY;
            } else {
                final float edge = viewHeight - pageHeight;
                if (view.offsetY + deltaY < edge) {
                    deltaY = edge - view.offsetY;
                }
            }

            // Steps under a pixel on both axes are skipped, so a fling that has run out stops
            // calling panBy.
            if ((int) deltaX != 0 || (int) deltaY != 0) {
                view.panBy(deltaX, deltaY);
            }
        }
    }

    /**
     * One queued bitmap write. The file path prevents a duplicate write, and the subscription lets
     * a trim cancel it.
     */
    public static final class CacheEntry {
        public io.reactivex.disposables.Disposable subscription;
        public File sourceFile;
    }

    /**
     * touchDown is set on each down and cleared when a drag turns the page, so a fling arriving
     * after a page turn snaps instead of flinging again.
     */
    public final class GestureHandler implements GestureDetector.OnGestureListener {
        public boolean touchDown;

        @Override
        public final boolean onDown(MotionEvent event) {
            touchDown = true;
            final BaseRenderView view = BaseRenderView.this;
            final Animation animation = view.getAnimation();
            // A touch stops only a coasting fling; page moves and zoom animations keep running.
            if (animation != null && animation instanceof EdgeClampAnimation) {
                view.clearAnimation();
            }
            return true;
        }

        @Override
        public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
            BaseRenderView view = BaseRenderView.this;
            if (touchDown) {
                return view.panFling(velocityX, velocityY, true);
            }

            view.snapToPage(view.getDisplayBox(), new ScrollRequest(true, true));
            return true;
        }

        @Override
        public final void onLongPress(MotionEvent event) {
            BaseRenderView.this.handleLongPress(event);
        }

        /**
         * Pans with the finger. distanceX and distanceY are the previous position minus the
         * current one, so they are negated. Input is refused while the guard is active, and any
         * running animation is dropped first.
         */
        @Override
        public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
            BaseRenderView renderView = BaseRenderView.this;
            float ratioX;
            float ratioY;

            if (!renderView.isInputAllowed())
                return false;

            renderView.clearAnimation();

            // One axis is dropped when the other is three times stronger. A zero distanceY gives
            // an infinite ratio, so Y is dropped, and 0 on both axes gives NaN, which drops
            // neither.
            ratioX = Math.abs(distanceX / distanceY);
            if (ratioX >= 3) {
                distanceY = 0;
            } else {
                ratioY = Math.abs(distanceY / distanceX);
                if (ratioY >= 3) {
                    distanceX = 0;
                }
            }
            // A true result from panBy means the page switched, so touchDown is cleared and the
            // following fling snaps instead of flinging.
            boolean pageTurned = renderView.panBy(-distanceX, -distanceY);
            if (pageTurned) {
                touchDown = false;
            }
            return true;
        }

        @Override
        public final void onShowPress(MotionEvent event) {
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent event) {
            return false;
        }
    }

    /**
     * The constructor clears the scaling flag, so a view starts out with no pinch in progress.
     */
    public final class TouchHandler implements View.OnTouchListener {
        public TouchHandler() {
            BaseRenderView.this.setIsScaling(false);
        }

        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            final BaseRenderView renderView = BaseRenderView.this;
            if (!renderView.isInputAllowed()) {
                return false;
            }
            if (renderView.scaleDetector != null) {
                renderView.scaleDetector.onTouchEvent(motionEvent);
            }
            if (renderView.gestureDetector != null
                    && renderView.gestureDetector.onTouchEvent(motionEvent)) {
                return true;
            }
            // An ACTION_UP event (value 1 in MotionEvent) that no gesture consumed snaps the page;
            // fromFling follows isFitZoom, so at fit zoom the pull test is skipped.
            return motionEvent.getAction() == 1
                    && renderView.snapToPage(renderView.getDisplayBox(), new ScrollRequest(false, renderView.isFitZoom()));
        }
    }

    /**
     * Scales around the pinch focus, so the content under the focus stays under it. For example,
     * with focus 500, offsetX 100 and zoom going from 1 to 2, the new offset is 500 - 400 × 2 =
     * -300, so dx is -400.
     */
    public final class ScaleHandler extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            BaseRenderView renderView = BaseRenderView.this;
            float newZoom = renderView.zoom;
            newZoom = scaleGestureDetector.getScaleFactor() * newZoom;
            // The zoom is clamped between the box's minimum zoom and maxZoomScale before the
            // offsets are derived.
            if (newZoom <= renderView.getDisplayBox().getMinZoom()) {
                newZoom = renderView.getDisplayBox().getMinZoom();
            } else if (newZoom >= maxZoomScale) {
                newZoom = maxZoomScale;
            }
            // offsetX must still hold the old value here, because zoom is set and the view panned
            // only afterwards.
            float dx = (scaleGestureDetector.getFocusX() - (scaleGestureDetector.getFocusX() - renderView.offsetX)
                    * newZoom
                    / renderView.zoom)
                    - renderView.offsetX;
            float dy = (scaleGestureDetector.getFocusY() - (scaleGestureDetector.getFocusY() - renderView.offsetY)
                    * newZoom
                    / renderView.zoom)
                    - renderView.offsetY;
            renderView.zoom = newZoom;
            renderView.panBy(dx, dy);
            return true;
        }

        @Override
        public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            BaseRenderView renderView = BaseRenderView.this;
            // A pinch that starts outside the display box is refused, and the scaling flag stays
            // off.
            if (!renderView.getDisplayBox().containsX(scaleGestureDetector.getFocusX())) {
                return false;
            }
            renderView.setIsScaling(true);
            return super.onScaleBegin(scaleGestureDetector);
        }

        /**
         * Snaps with a guarded request, lengthens the guard, and saves the zoom. Near fit-width it
         * records the fit-width state and animates exactly to it at X 0, clearing the saved zoom.
         * A zoom equal to the current fit zoom resets the box.
         */
        @Override
        public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
            super.onScaleEnd(scaleGestureDetector);
            final BaseRenderView renderView = BaseRenderView.this;
            boolean fitWidth = false;
            renderView.setIsScaling(false);
            PageBox displayBox = renderView.getDisplayBox();
            ScrollRequest scrollRequest = new ScrollRequest(false, true);
            // Cleared so that the snap after a pinch blocks input for its full duration.
            scrollRequest.skipGuard = false;
            renderView.snapToPage(displayBox, scrollRequest);
            InteractionGuard guard = renderView.interactionGuard;
            // Adds 128 ms to whichever is later, the current guard or now.
            guard.guardUntil = Math.max(guard.guardUntil, System.currentTimeMillis()) + 128L;
            renderView.saveZoom(renderView.zoom);
            // Fit-width is recognised within 10% of its zoom, unless fit-width itself lies within
            // 10% of the minimum zoom. For example, with fit-width 1.0, minimum 0.5 and zoom 1.05,
            // it counts, and the view animates to 1.0.
            if (renderView.zoom < renderView.getDisplayBox().getFitWidthZoom() * 1.1f) {
                if (!(Math.abs(renderView.getDisplayBox().getFitWidthZoom() - renderView.getDisplayBox().getMinZoom())
                        / renderView.getDisplayBox().getFitWidthZoom() < 0.1f)
                        && Math.abs(renderView.getDisplayBox().getFitWidthZoom() - renderView.zoom)
                        / renderView.getDisplayBox().getFitWidthZoom() < 0.1f) {
                    fitWidth = true;
                }
                if (fitWidth != renderView.zoomedToFit) {
                    renderView.zoomedToFit = fitWidth;
                    renderView.setHorizontalLock(fitWidth);
                }
                // The exact fit-width animation also needs an absolute difference under 0.1.
                if (fitWidth && Math.abs(renderView.zoom - renderView.getDisplayBox().getFitWidthZoom()) < 0.1f) {
                    renderView.setIsScaling(true);
                    guard.guardUntil = System.currentTimeMillis() + 600L;
                    renderView.clearAnimation();
                    renderView.saveZoom(0.0F);
                    // Y is kept and X goes to 0 at fit-width zoom; the listener clears the scaling
                    // flag and the guard at the end.
                    Animation animation = renderView.new ZoomAnimation(0.0F, renderView.offsetY,
                            renderView.getDisplayBox().getFitWidthZoom());
                    animation.setDuration(500L);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public final void onAnimationEnd(Animation animation) {
                            renderView.setIsScaling(false);
                            renderView.interactionGuard.guardUntil = 0L;
                            renderView.onPageSettled();
                        }

                        @Override
                        public final void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public final void onAnimationStart(Animation animation) {
                        }
                    });
                    renderView.startAnimation(animation);
                }
            }
            // The exact equality check means only a zoom that lands precisely on the fit zoom
            // resets the box.
            if (renderView.zoom == renderView.getDisplayBox().getFitZoom(renderView.zoomedToFit)) {
                renderView.getDisplayBox().reset();
            }
        }
    }

    /**
     * An area of one page at one render scale, together with its tiles. equals compares page,
     * scale and rect but not the tiles, so a set built in draw matches one already requested or
     * held.
     */
    public static final class TileSet {
        public final ArrayList<Tile> tiles = new ArrayList<Tile>();
        public final int page;
        /** The same page index as page, as the page tasks read it. */
        public final int pageIndex;
        public final Rect rect;
        /**
         * Not final, because onTileRendered rewrites it to the scale the render actually produced.
         */
        public float scale;

        public TileSet(int page, Rect rect, float scale) {
            this.page = page;
            this.pageIndex = page;
            this.rect = rect;
            this.scale = scale;
        }

        public final boolean hasMissingBitmaps() {
            for (Tile tile : tiles) {
                Bitmap bitmap = tile.bitmap;
                if (bitmap == null || bitmap.isRecycled()) return true;
            }
            return false;
        }

        public final void recycle() {
            for (Tile tile : tiles) {
                Bitmap bitmap = tile.bitmap;
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            tiles.clear();
        }

        /**
         * Scales are compared with ==, so two sets match only at exactly the same float scale.
         */
        @Override
        public final boolean equals(Object object) {
            boolean result = false;
            if (object != null && object instanceof TileSet) {
                TileSet tile = (TileSet) object;
                result = page == tile.page
                        && scale == tile.scale
                        && rect.equals(tile.rect);
            }
            return result;
        }

        @Override
        public final String toString() {
            String result = String.format("Page %d %s", Integer.valueOf(page), rect);
            return result;
        }
    }

    /**
     * bitmap is null until the tile is cut from a render; TileSet.hasMissingBitmaps counts a null
     * or recycled bitmap as absent.
     */
    public static final class Tile {
        public Bitmap bitmap;
        public final Rect rect;

        public Tile(Rect rect) {
            this.rect = rect;
        }
    }
}
