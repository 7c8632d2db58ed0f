package dalravan;

import app.branding.model.DalraVanConfigurationEntity;
import app.branding.model.NotificationTitlesEntity;
import dv.d_2;
import zu.i_2;

/**
 * Suspend-style repository; each call takes a continuation and returns a result or a suspension
 * marker.
 */
public interface FeedRepository {

    Object fetchLatest(d_2<? super ky.d_2<i_2<NotificationTitlesEntity>>> continuation);

    Object fetchSaved(d_2<? super ky.d_2<i_2<DalraVanConfigurationEntity>>> continuation);
}
