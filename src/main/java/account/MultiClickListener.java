package account;

import android.view.View;

import app.api.NewspaperSubscriptionRepository;
import app.articles.preview.NewspaperItemViewHolder;
import app.more.ServiceTask;
import app.settings3.ErrorLogConsumer;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

/**
 * Shared click listener; {@code kind} selects the body and fixes the target's type (a mismatch
 * throws ClassCastException).
 * Kind 2: the page slider's return button (target a PageSliderView) hides the slider, as back does.
 * Kind 3: the newspaper feed row's favorite button (target a NewspaperItemViewHolder): the row's
 * publication is added to or removed from My Publications. The button waits (progress shown)
 * until the server answers; then the newspaper keeps the new flag and the row redraws
 * (ServiceTask), or the error is logged under the row's tag.
 */
public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MultiClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        if (kind == 2) {
            ((PageSliderView) target).setExpanded(false);
            return;
        }
        NewspaperItemViewHolder holder = (NewspaperItemViewHolder) target;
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
