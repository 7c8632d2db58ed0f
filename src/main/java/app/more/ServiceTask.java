package app.more;

import com.evsanor.pressreader.android.core.Service;

import app.articles.preview.NewspaperItemViewHolder;
import app.di.AppComponent;

public final class ServiceTask implements io.reactivex.functions.Action {
    public final int kind;
    public final Object payload;

    public ServiceTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Kind 0 takes a Service payload; any other kind takes a NewspaperItemViewHolder.
        switch (this.kind) {
            case 0:

                Service service = (Service) payload;
                // reads MoreFragment.state; the value is not used
                int state = MoreFragment.state;

                // Events are marked dirty before the statistics update, so this happens even if
                // the update throws.
                AppComponent.current().eventStorage.setDirty(true);
                try {
                    AppComponent.current().getStatisticsProvider().update(service, !service.entitled);
                    // Statistics are flushed only when no service is active; failures are
                    // reported, not rethrown.
                    if (AppComponent.current().getServiceManager().getActiveService() == null) {
                        AppComponent.current().getStatisticsProvider().flush();
                    }
                } catch (Exception e) {
                    timber.log.Timber.e(e);
                }

                return;

            default:

                NewspaperItemViewHolder newspaperItemViewHolder = (NewspaperItemViewHolder) payload;

                // Copies isFavorite into newspaper.images, then refreshes the favourite display.
                newspaperItemViewHolder.newspaper.isFavorite = newspaperItemViewHolder.isFavorite;
                newspaperItemViewHolder.updateFavoriteState();
        }
    }
}
