package app.articles.preview;

import android.view.View;

import app.di.AppComponent3;
import com.evsanor.nationalpost.android.R;
import common.MultiConsumer;

/**
 * Marks the gift opened, keeps watching its newspaper, updates the UI and opens it if possible.
 */
public final class OpenIssueRunnable implements io.reactivex.functions.Action {

    public final GiftViewHolder holder;

    public OpenIssueRunnable(GiftViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.gift.opened = true;
        io.reactivex.Single newspaperUpdates = AppComponent3.current()
                .getBookDb()
                .observeNewspaper(holder.gift.newspaperInfo.name)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        MultiConsumer onUpdate = new MultiConsumer(4, holder);
        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onUpdate, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
        newspaperUpdates.subscribe(observer);
        holder.disposables.add(observer);

        holder.openButton.setVisibility(View.GONE);
        holder.thumbnailTitle.setText(R.string.menu_issue_open);
        holder.dismissProgress();
        // Opening needs both a listener and newspaper info; otherwise only the UI changes.
        if (null != holder.listener && null != holder.gift.newspaperInfo) {
            holder.listener.openNewspaper(holder.gift.newspaperInfo);
        }
    }
}
