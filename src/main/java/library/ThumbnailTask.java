/*
 * Renders thumbnails for the host's downloaded PDF on a pool thread. It opens page 1 through a
 * PdfDocumentController, scales it so the page width matches the screen's short side and hands
 * that to renderPage. On screen size category 3 or above it renders again at the reading scale.
 * Any error is logged, and the controller is released in the finally block on every path,
 * including the early returns.
 */
package library;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.activity.odyssey.PdfDocument;
import app.core.ThreadPool;
import app.di.AppComponent3;
import app.settings3.SettingsStore;
import app.logging.ScreenSize;
import dimens.DeviceUtils;
import logging.Logger2;
import pdf.PdfDocumentController;

public final class ThumbnailTask extends ThreadPool.CancellableTask {
    public final MyLibraryItemDownloader host;

    public ThumbnailTask(final MyLibraryItemDownloader host) {
        this.host = host;
    }

    @Override
    public final void run() {
        PdfDocumentController pdfHandler = null;
        try {
            // A deleted item is skipped before the PDF is opened.
            if (this.host.item.isDeleted()) return;
            pdfHandler = new PdfDocumentController(this.host.item, false);

            final PdfDocument document = pdfHandler.getDocument(1, true);
            if (document == null) return;
            if (document.getPageCount() < 1) return;

            final Context context = AppComponent3.current().appContext;
            final WindowManager wm = (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)));
            final Display display = wm.getDefaultDisplay();
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);

            final int pageWidth = (int) document.getWidth(1);
            final int pageHeight = (int) document.getHeight(1);
            // Zero or negative page dimensions end the task before they are used as divisors.
            if (pageHeight <= 0) return;

            final int insetHeight = DeviceUtils.getNavigationBarHeight(context);
            // The short side, counting the navigation bar into the height. Example: 1080x1920 with
            // a 126 bar gives min(2046, 1080) = 1080; for a page 612 wide the scale is about 1.76.
            final int screenHeight = Math.min(displayMetrics.heightPixels + insetHeight, displayMetrics.widthPixels);
            if (pageWidth <= 0) return;

            final float width = pageWidth;
            MyLibraryItemDownloader.renderPage(this.host, screenHeight / width, pdfHandler);
            // Checked again between the renders, since the item can be deleted while the first one
            // runs.
            if (this.host.item.isDeleted()) return;

            // Larger screens also get a second rendering at the reading scale
            if (DeviceUtils.screenSizeCategory >= 3) {
                final SettingsStore settings = AppComponent3.current().getUserSettings();
                final String cid = this.host.item.getCid();
                float scale;
                // Single-page mode is stored per cid, and in that mode the page width is fitted to
                // the long side.
                if (settings.preferences.getBoolean("single_page_mode_cid" + cid, false)) {
                    scale = Math.max(displayMetrics.heightPixels + insetHeight, displayMetrics.widthPixels) / width;
                } else {
                    // Toolbar, navigation and status bar heights count only when not in full
                    // screen.
                    int barsHeight = !AppComponent3.current().getUserSettings().getFullScreen() ? ScreenSize.getTopBarHeight() + insetHeight + ScreenSize.getBottomBarHeight() + DeviceUtils.getStatusBarHeight(context) : 0;
                    // Uses the smaller of two scales: the page height fitted to the short side
                    // minus the bars, and two page widths fitted to the long side. Example: short
                    // 1080, bars 300, long 2046, page 612x792: min(780 / 792 = 0.98, 2046 / 1224 =
                    // 1.67) = 0.98.
                    scale = Math.min(
                            (float) (Math.min(displayMetrics.heightPixels + insetHeight, displayMetrics.widthPixels) - barsHeight) / pageHeight,
                            (float) Math.max(displayMetrics.heightPixels + insetHeight, displayMetrics.widthPixels) / (pageWidth * 2));
                }
                MyLibraryItemDownloader.renderPage(this.host, scale, pdfHandler);
            }
        } catch (Throwable e) {
            Logger2.log(e);
        } finally {
            if (pdfHandler != null) pdfHandler.release();
        }
    }
}
