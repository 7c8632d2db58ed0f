package app.article3;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import kotlin.jvm.functions.Function0;
/**
 * No-argument callback that always returns null.
 */
public final class NullResultSupplier implements Function0 {
    @Override
    public final Object invoke() {
        ColorDrawable placeholder = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
        return null;
    }
}
