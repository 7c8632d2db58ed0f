/*
 * Filter for service pair events that lets an event through only when its service's isAvailable
 * flag is true.
 */
package app.article3;

import android.graphics.drawable.ColorDrawable;

import app.events.ServicePairEvent;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import io.reactivex.functions.Predicate;
public final class ArticleVisiblePredicate implements Predicate {
    @Override
    public final boolean test(Object obj) {
        ServicePairEvent event = (ServicePairEvent) obj;
        ColorDrawable placeholder = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
        // The result depends on nothing but that flag.
        return event.service.isAvailable;
    }
}
