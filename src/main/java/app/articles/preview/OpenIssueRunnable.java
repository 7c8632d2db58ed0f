/*
 * Completion action for claiming a gift issue. It marks the gift as claimed, reloads the issue's
 * catalog record, switches the card to its opened state and asks the listener to open the
 * newspaper.
 */
package app.articles.preview;

import android.view.View;

import app.di.AppComponent3;
import com.evsanor.nationalpost.android.R;
import app.gallery.ActionConsumer;

public final class OpenIssueRunnable implements io.reactivex.functions.Action {

    public final GiftViewHolder holder;

    public OpenIssueRunnable(GiftViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.gift.claimed = true;
        if (null != holder.gift.issue) {
            io.reactivex.Single newspaperUpdates = AppComponent3.current()
                    .getBookDb()
                    .loadCatalog(holder.gift.issue.name)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            ActionConsumer onUpdate = new ActionConsumer(4, holder);
            // Errors from this lookup have no consumer and go to Rx's missing-error-handler path.
            io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onUpdate, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
            newspaperUpdates.subscribe(observer);
            // Keeping the observer in the holder's subscriptions lets it be disposed with the
            // holder's other work.
            holder.subscriptions.add(observer);
        }

        holder.openButton.setVisibility(View.GONE);
        holder.thumbnailTitle.setText(R.string.menu_issue_open);
        holder.dismissProgress();
        // Opening needs both a listener and an issue. Without either, the card still changes state
        // but nothing opens.
        if (null != holder.listener && null != holder.gift.issue) {
            holder.listener.openNewspaper(holder.gift.issue);
        }
    }
}
