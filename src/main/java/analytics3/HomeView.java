/*
 * Contract the home screen implements so callers can toggle progress, retry, no-network and empty
 * states, loading and refresh indicators, title and cover visibility, and the selected tab.
 */
package analytics3;

public interface HomeView {
    void clear();

    void dismissDialog();

    void hideNoNetwork();

    void hideProgress();

    void hideRetry();

    void refresh();

    void setCoverVisible(boolean visible);

    void setLoadingMore(boolean loading);

    void setRefreshing(boolean refreshing);

    void setSelectedTab(int position, boolean animate);

    void setTitleVisible(boolean visible);

    void showEmptyState();

    void showNoNetwork();

    void showProgress();

    void showRetry();
}
