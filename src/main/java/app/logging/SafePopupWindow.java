/*
 * PopupWindow with an overlay colour background that replaces the platform's private scroll
 * listener with a PopupScrollListener wrapper and logs instead of throwing on dismiss. The private
 * anchor and listener fields are looked up once by reflection in the static block; if either
 * lookup fails its field stays null and the wrapper is not installed.
 */
package app.logging;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.evsanor.nationalpost.android.R;

import java.lang.reflect.Field;

import logging.Logger2;
import androidx.core.content.ContextCompat;

public class SafePopupWindow extends PopupWindow {
    /**
     * Null when the lookup in the static block failed.
     */
    public static final Field anchorField;
    public static final Field scrollListenerField;

    // Private PopupWindow fields used to guard its scroll listener against a released anchor
    static {
        Field anchor = null;
        Field scrollListener = null;
        // Each lookup has its own try, so a failed anchor lookup does not stop the listener
        // lookup.
        try {
            try {
                anchor = PopupWindow.class.getDeclaredField("mAnchor");
                if (anchor != null) {
                    anchor.setAccessible(true);
                }
            } catch (Exception e) {
                Logger2.logError(e);
            }
            try {
                scrollListener = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
                if (scrollListener != null) {
                    scrollListener.setAccessible(true);
                }
            } catch (Exception e) {
                Logger2.logError(e);
            }
        } catch (Throwable th) {
            Logger2.logError(th);
        }
        anchorField = anchor;
        scrollListenerField = scrollListener;
    }

    public SafePopupWindow(Context context) {
        super(context);
        int color;
        color = ContextCompat.getColor(context, R.color.colorOverlays);
        setBackgroundDrawable(new ColorDrawable(color));
        // Installed from the constructor, so every SafePopupWindow has the wrapper before it is
        // first shown.
        installScrollWorkaround(this);
    }

    /**
     * Static so it can also be applied to a PopupWindow that is not a SafePopupWindow; it reads
     * the popup's current listener and stores a wrapper that forwards to it.
     */
    public static void installScrollWorkaround(PopupWindow popupWindow) {
        try {
            Field field = anchorField;
            if (field != null) {
                Field field2 = scrollListenerField;
                if (field2 != null) {
                    // Each call wraps whatever listener is stored at that moment, so a second call
                    // nests one wrapper inside another.
                    ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = (ViewTreeObserver.OnScrollChangedListener) field2.get(popupWindow);
                    field2.set(popupWindow, new PopupScrollListener(popupWindow, onScrollChangedListener));
                }
            }
        } catch (Throwable th) {
            Logger2.Tree logger = Logger2.instance;
            logger.tag("PopupWindowEx");
            logger.error(th, "Exception while installing workaround OnScrollChangedListener");
        }
    }

    @Override
    public final void dismiss() {
        // Any throwable from the platform dismiss is logged and dropped, so callers never see it.
        try {
            super.dismiss();
        } catch (Throwable th) {
            Logger2.logError(th);
        }
    }
}
