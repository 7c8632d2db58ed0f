package app.articles.preview;

import android.view.View;

import app.di.AppComponent3;
import com.evsanor.nationalpost.android.R;
import common.MultiConsumer;

/**
 * Marks the gift opened, keeps watching its newspaper, updates the UI and opens it if possible.
 */
public final class OpenIssueRunnable implements cu.a_2 {

    public final GiftViewHolder holder;

    public OpenIssueRunnable(GiftViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.gift.opened = true;
        zt.r_2 newspaperUpdates = AppComponent3.current()
                .getBookDb()
                .observeNewspaper(holder.gift.newspaperInfo.name)
                .l(au.a_2.a());
        MultiConsumer onUpdate = new MultiConsumer(4, holder);
        gu.g_2 observer = new gu.g_2<>(onUpdate, eu.a_2.e);
        newspaperUpdates.d(observer);
        holder.disposables.c(observer);

        holder.openButton.setVisibility(View.GONE);
        holder.thumbnailTitle.setText(R.string.menu_issue_open);
        holder.dismissProgress();
        // Opening needs both a listener and newspaper info; otherwise only the UI changes.
        if (null != holder.listener && null != holder.gift.newspaperInfo) {
            holder.listener.openNewspaper(holder.gift.newspaperInfo);
        }
    }
}
