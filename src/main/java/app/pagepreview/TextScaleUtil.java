/*
 * Sets the text size, typeface and line spacing of article text views from the app reading
 * settings and a user scale step. Each size is a per-role default plus getScaledBase.
 * getScaledBase reads the stored scale, squares it when exponential scaling is on and the scale is
 * positive, and multiplies the result by the configured step. increaseTextScale and
 * decreaseTextScale move the stored scale by one within -3 to 3 and emit ScaleChangedEvent on the
 * default relay. When the build enables custom fonts, they replace the default typefaces.
 */
package app.pagepreview;

import android.graphics.Typeface;
import android.widget.TextView;

import app.di.AppComponent3;

import app.settings3.SettingsStore;

import com.evsanor.nationalpost.android.R;

import androidx.core.content.res.ResourcesCompat;

import reactive.ValueRelay;

public final class TextScaleUtil {
    /**
     * These values are read once when the class loads, so later changes to the reading settings do
     * not reach them.
     */
    public static final int headlineOffset = AppComponent3.current().getAppConfiguration().getReadingSettings().getTitleTextDefaultSize();
    public static final int subHeadlineOffset = AppComponent3.current().getAppConfiguration().getReadingSettings().getSubtitleTextDefaultSize();
    public static final int bylineOffset = AppComponent3.current().getAppConfiguration().getReadingSettings().getAuthorTextDefaultSize();
    public static final int bodyOffset = AppComponent3.current().getAppConfiguration().getReadingSettings().getBodyTextDefaultSize();
    /**
     * When this is true, positive scales are squared and negative ones are left as they are.
     */
    public static final boolean squareScale = AppComponent3.current().getAppConfiguration().getReadingSettings().getTextScalingExponential();

    public static void applyArticleStyles(TextView headline, TextView subheadline, TextView byline, TextView body) {
        if (headline != null) {
            int scale = getScaledBase();
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so every size here is in scaled pixels.
            headline.setTextSize(2, (float) (headlineOffset + scale));
            if (useCustomFonts()) {
                headline.setTypeface(ResourcesCompat.getFont(headline.getContext(), R.font.headline_font));
            } else {
                headline.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
        if (subheadline != null) {
            int scale = getScaledBase();
            subheadline.setTextSize(2, (float) (subHeadlineOffset + scale));

            if (useCustomFonts()) {
                subheadline.setTypeface(ResourcesCompat.getFont(subheadline.getContext(), R.font.sub_headline_font));
            }
            // Without custom fonts, the subheadline keeps its current typeface, whereas the
            // headline falls back to bold.
            subheadline.setLineSpacing(0.0f, 1.2f);
        }
        applyByline(byline);
        applyBody(body);
    }

    public static void applyByline(TextView byline) {
        if (byline != null) {
            int scale = getScaledBase();
            byline.setTextSize(2, (float) (bylineOffset + scale));
            if (useCustomFonts()) {
                byline.setTypeface(ResourcesCompat.getFont(byline.getContext(), R.font.byline_font));
            }
        }
    }

    public static void applyBody(TextView body) {
        if (body != null) {
            int scale = getScaledBase();
            body.setTextSize(2, (float) (bodyOffset + scale));
            if (useCustomFonts()) {
                body.setTypeface(ResourcesCompat.getFont(body.getContext(), R.font.body_font));
            } else if (!AppComponent3.current().getAppConfiguration().getAppBuild().getUseDefaultBodyFont()) {
                body.setTypeface(ResourcesCompat.getFont(body.getContext(), R.font.merriweather));
            }
            body.setLineSpacing(0.0f, 1.3f);
        }
    }

    /**
     * This and the following helpers add fixed offsets (32, 16, 18, 22) instead of the configured
     * per-role defaults.
     */
    public static void applyHeadline(TextView t) {
        if (t != null) {
            t.setTextSize(2, (float) (getScaledBase() + 32));
            if (useCustomFonts()) {
                t.setTypeface(ResourcesCompat.getFont(t.getContext(), R.font.headline_font));
            } else {
                t.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
    }

    public static void applyMerriweather(TextView t) {
        if (t != null) {
            t.setTextSize(2, (float) (getScaledBase() + 16));
            t.setTypeface(ResourcesCompat.getFont(t.getContext(), R.font.merriweather));
        }
    }

    public static void applyBoldCaption(TextView t) {
        if (t != null) {
            t.setTextSize(2, (float) (getScaledBase() + 18));
            t.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public static void applyLargeBold(TextView t) {
        if (t != null) {
            int base = getScaledBase();
            // Style 1 is Typeface.BOLD, and a null family keeps the default family.
            t.setTypeface(null, 1);
            t.setTextSize(2, (float) (base + 22));
            t.setLineSpacing(0.0f, 1.2f);
        }
    }

    public static int getScaledBase() {
        int base = AppComponent3.current().getUserSettings().getTextViewScaleNative();
        // Example: a stored scale of 2 with exponential scaling and a step of 2 gives 2*2*2 = 8,
        // while a stored -2 stays -2 and gives -4.
        if (squareScale && base > 0) {
            base *= base;
        }
        return base * AppComponent3.current().getAppConfiguration().getReadingSettings().getTextScalingStep();
    }

    public static void increaseTextScale() {
        SettingsStore store = AppComponent3.current().getUserSettings();
        int value = store.getTextViewScaleNative();
        if (value < 3) {
            value++;
            // The value is saved under text_view_scale_native and the event is emitted only when
            // the scale changed; at 3 the call does nothing.
            store.prefs.edit().putInt("text_view_scale_native", value).apply();
            ValueRelay.DEFAULT.emit(new ScaleChangedEvent());
        }
    }

    public static void decreaseTextScale() {
        SettingsStore store = AppComponent3.current().getUserSettings();
        int value = store.getTextViewScaleNative();
        // At -3 the call does nothing: nothing is saved and no event is emitted.
        if (value > -3) {
            value--;
            store.prefs.edit().putInt("text_view_scale_native", value).apply();
            ValueRelay.DEFAULT.emit(new ScaleChangedEvent());
        }
    }

    public static boolean useCustomFonts() {
        return AppComponent3.current().getAppConfiguration().getOemBuildParams().getCustomFontsEnabled();
    }


    /**
     * Carries no data, so receivers must read the new scale from the settings.
     */
    public static final class ScaleChangedEvent {
    }
}
