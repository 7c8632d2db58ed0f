/*
 * Handles a newly loaded issue layout for a NewspaperView. It picks forced page mode from the page
 * sizes, shows an error when the issue has no pages, and then applies the page or article asked
 * for in the intent extras. It next starts rendering. When the layout has articles, it also loads
 * articles in the background, fetches the radio issue and copies the regions onto the library
 * record. Finally it binds the page sliders, opens the view's own articleId, and schedules the
 * help label and the toolbar.
 */
package app.gallery;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.core.NetworkUtils;
import app.article2.Article;
import app.article2.IssueLayout;
import com.evsanor.pressreader.android.NewspaperView;
import library.MyLibraryItem;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import util.HandlerUtils;
import java.util.Date;

public final class LayoutLoadedHandler
implements Consumer<IssueLayout> {

    public final NewspaperView view;
    public final boolean invalidateOnLoad;

    public LayoutLoadedHandler(NewspaperView view, boolean invalidateOnLoad) {
        this.view = view;
        this.invalidateOnLoad = invalidateOnLoad;
    }

    @Override
    public void accept(IssueLayout issueLayout) {
        String pendingArticleId = NewspaperView.pendingArticleId;
        NewspaperView v = view;
        Log.v(v.logTag, "On layout loaded : " + issueLayout.toString());

        // The handler stops before touching any view when the activity is already finishing.
        if (v.isFinishing()) return;

        // When this condition fails, forcePageMode keeps its previous value.
        if (v.issue != null && v.issue.articleRegions != null && v.issue.getPageCount() > 2) {
            // Force double pages when the spread of pages 2 and 3, scaled to the short side, exceeds 70% of the long side
            int h = v.renderView.getHeight() > v.renderView.getWidth() ? v.renderView.getHeight() : v.renderView.getWidth();
            int w = v.renderView.getHeight() < v.renderView.getWidth() ? v.renderView.getHeight() : v.renderView.getWidth();
            // Example: a 1000x1600 render view gives h 1600 and w 1000. With pages 2 and 3 each
            // 800 wide and 1000 high, 1000/1000*(800+800) = 1600, which exceeds 1600*0.7 = 1120,
            // so forcePageMode becomes true.
            if ((int) (w * 1.0F / v.issue.articleRegions.getPage(2).size.height
                    * (v.issue.articleRegions.getPage(2).size.width + v.issue.articleRegions.getPage(3).size.width)) > h * 0.7) {
                v.forcePageMode = true;
            } else {
                v.forcePageMode = false;
            }
        }

        // A null issue or an issue with zero pages ends the handler here, after the error is
        // shown.
        if (v.issue == null || v.issue.getPageCount() <= 0) {
            v.showMissingFilesError();
            return;
        }

        v.updateDoublePageMode();

        // showSystemUi is read and then cleared, so bindLayoutData below runs only when it was
        // true and not again on a later load.
        boolean requiresLayoutData = v.showSystemUi;
        v.showSystemUi = false;
        v.loadingView.setVisibility(View.GONE);

        Bundle extras = v.getIntent().getExtras();
        if (extras != null) {
            boolean hasPageNumber = extras.containsKey("page_number");
            // An explicit page_number takes priority over the article's page. The article named by
            // article_id still opens, posted 100 ms later on the main handler.
            if (hasPageNumber) {
                v.currentPageIndex = extras.getInt("page_number");
            }
            if (extras.containsKey("article_id") && v.issue.articleRegions != null) {
                Article a = v.issue.articleRegions.findArticleByKey(extras.getString("article_id"));
                if (a != null) {
                    if (!hasPageNumber) {
                        v.currentPageIndex = a.photo.pageIndex;
                    }
                    HandlerUtils.init();
                    HandlerUtils.mainHandler.postDelayed(new ArticleShowRunnable(v, a, false), 100L);
                }
            }
        }

        if (requiresLayoutData) {
            v.bindLayoutData();
        }

        IssueLayout articleRegions = v.issue.articleRegions;
        // With no regions or no articles, the menu hides articles and rendering starts without the
        // background loads.
        if (articleRegions == null || !articleRegions.hasArticlesLegacy()) {
            v.mMenuController.getOptions().hasArticles = false;
            v.startPelriDor(invalidateOnLoad);
        } else {
            // The background article load runs only when the device is online and the settings are
            // not restricted. Results go to ResultConsumer on the main thread and errors go to
            // ThrowableLogger. The observer is added to disposables so it is disposed along with
            // them.
            if (NetworkUtils.isNetworkConnected() && !v.userSettings.isRestricted()) {
                Single single = Single.fromCallable(new IssueLoader(v))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ResultConsumer(0, v), new ThrowableLogger());
                single.subscribe(observer);
                v.disposables.add(observer);
            }

            if (v.issue.isRadioSupported() && !v.userSettings.isRadioDisabled()) {
                String cid = v.issue.getCid();
                Date issueDate = v.issue.getIssueDate();
                String serviceName = v.issue.getServiceName();
                Single radioIssue = v.storage.fetchIssue(v.serviceRepository.getService(serviceName), cid, issueDate);
                // doOnSuccess hands the fetched issue to ReaderResultConsumer. Wrapping the Single
                // in a Completable discards the value, so only errors reach ThrowableLogger.
                Completable completable = Completable.fromSingle(
                        radioIssue.doOnSuccess(new ReaderResultConsumer(v, 0)));
                CallbackCompletableObserver observer = new CallbackCompletableObserver(new ThrowableLogger(), new NoOpRunnable());
                completable.subscribe(observer);
                v.disposables.add(observer);
            }
            // The library record with the same issue id, if one exists, gets the new regions so it
            // matches the open issue.
            MyLibraryItem r = v.issueRepository.findById(v.issue.getIssueId());
            if (r != null) {
                r.articleRegions = v.issue.articleRegions;
            }

            v.startPelriDor(invalidateOnLoad);
            v.mMenuController.getOptions().hasArticles = true;
        }

        // Without pageSlider, neither slider is bound or given a hook, even when the quick slider
        // exists.
        if (v.pageSlider != null) {
            if (v.pageQuickSliderView != null) {
                v.pageQuickSliderView.bindDocument(v.issue);
                v.pageQuickSliderView.setSliderVisible(true);
            }

            v.pageSlider.bindDocument(v.issue);
            final NewspaperView.PageSliderListener hook = new NewspaperView.PageSliderListener(v);

            // The view's stored articleId opens here at once, after the sliders are bound, while
            // the intent's article_id was posted above with a delay.
            if (!TextUtils.isEmpty(v.articleId) && v.issue.articleRegions != null) {
                Article a = v.issue.articleRegions.findArticleByKey(v.articleId);
                if (a != null) {
                    v.openArticle(a);
                }
            }

            // The hook is attached only after openArticle, so it is not in place while that call
            // runs.
            v.pageSlider.newspaperHook = hook;
            if (v.pageQuickSliderView != null) {
                v.pageQuickSliderView.newspaperHook = hook;
            }
        }

        if (!v.isFinishing()) {
            // The help label is scheduled at 0 ms and again at 4000 ms. A pending hide of the
            // toolbar is cancelled and a show is posted 2000 ms later.
            v.helpLabel.schedule(0L);

            HandlerUtils.init();
            HandlerUtils.mainHandler.removeCallbacks(v.hideToolbarRunnable);
            HandlerUtils.init();
            HandlerUtils.mainHandler.postDelayed(v.showToolbarRunnable, 2000L);
            v.helpLabel.schedule(4000L);

            if (invalidateOnLoad) {
                v.renderView.postInvalidate();
            }

            v.updateToolbarState();
        }
    }
}
