package account;

import android.view.View;

import app.api.NewspaperSubscriptionRepository;
import app.articles.preview.NewspaperItemViewHolder;
import app.more.ServiceTask;
import app.settings3.ErrorLogConsumer;

/**
 * The newspaper feed row's favorite button (kind 3): the row's publication is added to or removed
 * from My Publications. The button waits (progress shown) until the server answers; then the
 * newspaper keeps the new flag and the row redraws (ServiceTask), or the error is logged under
 * the row's tag.
 */
public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final NewspaperItemViewHolder holder;

    public MultiClickListener(int kind, NewspaperItemViewHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.service == null || holder.newspaper == null) {
            return;
        }
        holder.isFavorite = !holder.isFavorite;
        holder.favoriteProgress.setVisibility(View.VISIBLE);
        holder.favoriteButton.setEnabled(false);
        holder.disposables.add(new NewspaperSubscriptionRepository()
                .updateMyNewspaper(holder.service, holder.newspaper, holder.isFavorite)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ServiceTask(1, holder), new ErrorLogConsumer(1, holder)));
    }
}
