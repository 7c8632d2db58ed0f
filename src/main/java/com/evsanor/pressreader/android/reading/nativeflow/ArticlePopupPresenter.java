/*
 * Builds the article action popup and shows it anchored to a view at given coordinates.
 * showPopupWithRestrictions is the main entry and picks one of three routes. An article without an
 * issue gets a page popup, and a remote or newspaper-less issue goes to showPopup. A local issue
 * needs content restrictions, read from a per-issue cache file or fetched from the server behind a
 * progress dialog. Each article route builds its window through createPopup, which wires
 * ArticlePopupCallbacks back to this presenter and stores the window in popup; host must be set
 * before that.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.activity.CollectionItem;
import app.api.RestrictionsHandler;
import app.article.callbacks.ArticleActionListener;
import app.article.callbacks.SmartPopupActionsConfig;
import app.article3.ArticleOrigin;
import app.article3.DefaultDialogController;
import app.article3.DismissCancelListener;
import app.article3.ErrorLoggingConsumer;
import app.article3.PageSetRenderConsumer;
import app.article3.SmartPopupWindow;
import app.settings3.AppConfig;
import analytics3.AnalyticsTracker;
import app.context.NavigationRouter;
import app.di.AppComponent3;
import app.search.SearchQuery;

import app.article2.Article;
import app.article2.Issue;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

import io.reactivex.disposables.CompositeDisposable;
import util.IoUtils;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import library.MyLibraryItem;

import io.reactivex.internal.operators.single.SingleMap;
import logging.Logger2;

import app.core.StorageUtils;
import app.core.SuccessAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import io.reactivex.Single;

public final class ArticlePopupPresenter {

    public final Context context;
    /**
     * Holds the pending restrictions request. Clearing it at the start of
     * showPopupWithRestrictions disposes an older request, so its result is not delivered.
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Window most recently built by createPopup or showPopupForObject.
     */
    public SmartPopupWindow popup;
    /**
     * Read by showPopupForObject, and by the library branch of showArticleOrLibraryItem for its
     * name, so it must be non-null on those paths.
     */
    public Service service;
    /**
     * Item opened by showArticleOrLibraryItem when it gets no article. When null, showPopup does
     * not require radio support for listening.
     */
    public MyLibraryItem libraryItem;
    /**
     * Supplies the popup mode and receives most menu actions, so it must be set before any popup
     * is built.
     */
    public ArticlePopupHost host;
    /**
     * Shown while restrictions are fetched. It is volatile so a reference set on one thread is
     * seen on another, and dismissProgress resets it to null.
     */
    public volatile ProgressDialog progressDialog;

    public ArticlePopupPresenter(Context context) {
        this.context = context;
    }

    /**
     * Resolves the service named by the article's newspaper. When the issue or its newspaper is
     * missing, it passes null to getServiceOrDefault.
     */
    public static Service serviceOf(Article article) {
        return AppComponent3.current().getServiceManager().getServiceOrDefault(
                article.issue == null || article.issue.getNewspaper() == null ? null :
                        article.issue.getNewspaper().getServiceName());
    }

    /**
     * True only when the translate feature flag is on and either the app mode keeps translation
     * always on or the "translation" preference "enabled" is true. That preference counts as true
     * when it was never stored.
     */
    public static boolean isRestrictionsEnabled() {
        if (!AppComponent3.current().getAppConfiguration().getFeatureFlags().isTranslateEnabled()) {
            return false;
        } else if (AppComponent3.current().getAppConfiguration().getAppMode().translationAlwaysOn) {
            return true;
        } else {
            return AppComponent3.current().appContext.getSharedPreferences("translation", 0).getBoolean("enabled", true);
        }
    }

    public interface ArticlePopupHost {
        ArticleOrigin getMode();

        void onShare(View from, Article article);

        void onSave(Article article);

        void onRemove(Article article);

        void onTextSelected(String text);

        void onImageSelected(SearchQuery query);

        Object getSharedObject();
    }

    /**
     * Given options have translation narrowed by isRestrictionsEnabled. With null options and an
     * issue whose newspaper is known, the newspaper becomes the library item, its own service is
     * resolved, and actions come from SmartPopupActionsConfig.forArticle. Otherwise the given
     * options, possibly null, are used as they are. The local libraryItem shadows the field.
     */
    public final SmartPopupWindow createPopup(Article article, SmartPopupActionsConfig options) {
        if (options != null) {
            options.translationAllowed &= isRestrictionsEnabled();
        }

        ArticleActionListener callbacks = new ArticlePopupCallbacks(this, article);
        Activity baseActivity = NavigationRouter.RouterLookup.getActivity(context);
        Service fallbackService = AppComponent3.current().getServiceManager().getFallbackService();
        Service currentService = serviceOf(article);

        Issue issue = article.issue;
        ArticleOrigin mode = host.getMode();

        MyLibraryItem libraryItem = null;

        if (options == null && issue != null && issue.getNewspaper() != null) {
            libraryItem = issue.getNewspaper();
            currentService = AppComponent3.current().getServiceManager().getServiceOrDefault(libraryItem.getServiceName());
        }

        if (libraryItem != null) {
            popup = new SmartPopupWindow(baseActivity, mode, libraryItem.getIssueInfo(), currentService,
                    SmartPopupActionsConfig.forArticle(currentService, libraryItem));
        } else {
            popup = new SmartPopupWindow(baseActivity, mode, issue, currentService, options);
        }

        // Each popup built here reports menu actions through ArticlePopupCallbacks for this
        // article.
        popup.menuController = callbacks;

        return popup;
    }

    /**
     * Dismisses only a dialog still on screen but always drops the reference, so the next
     * restrictions fetch creates a fresh dialog.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            progressDialog = null;
        }
    }

    /**
     * Opens a modal fragment with a bundle chosen by priority. An article shares the host's shared
     * object if there is one, else the article itself, both titled with the article's display
     * title. With no article, the libraryItem field yields an issue bundle plus its current page.
     * With neither, an empty bundle is opened.
     */
    public final void showArticleOrLibraryItem(Article article) {
        Bundle data = new Bundle();
        MyLibraryItem libraryItem = this.libraryItem;
        Context context = this.context;

        if (article != null) {
            Object shared = host.getSharedObject();
            if (shared != null) {
                Log.v("ArticlePopupPresenter", "shared object: " + shared);
                data = AppComponent3.current().getLibraryCache().buildSharedObjectBundle(shared, article.getDisplayTitle());
            } else {
                Log.v("ArticlePopupPresenter", "shared article: " + article);
                data = AppComponent3.current().getLibraryCache().buildSharedObjectBundle(article, article.getDisplayTitle());
            }
        } else if (libraryItem != null) {
            Log.v("ArticlePopupPresenter", "libraryItem: " + libraryItem);
            Activity activity = NavigationRouter.RouterLookup.getActivity(context);
            // The share is tracked only when the context resolves to an activity; the bundle is
            // built either way.
            if (activity != null) {
                AppComponent3.current().getEventStorage().trackShare(AnalyticsTracker.ContentType.Issue, libraryItem.getCid());
            }

            Issue issue = libraryItem.getIssueInfo();
            data = NavigationRouter.Companion.buildIssueBundle(
                    issue.getTitle(), issue.getCatalogId(), issue.getDateString(),
                    false, service.getName());
            data.putInt("issue_page", libraryItem.currentPage);
        }

        AppComponent3.current().getLibraryCache().openModalFragment(
                NavigationRouter.RouterLookup.getRouterFragment(context), data, -1);
    }

    /**
     * First disposes any pending fetch and closes an earlier progress dialog, then routes by the
     * article's issue. For example, a local issue with a cached restrictions file whose JSON
     * parses goes straight to showPopupWithSettings with printing off. With no file, the server
     * response arrives on the main thread instead.
     */
    public final void showPopupWithRestrictions(final int x, final int y, final View from,
                                   final Article article, final boolean sharingOnly) {
        subscriptions.clear();
        dismissProgress();

        Issue issue = article.issue;
        if (issue == null) {
            // With no issue, a page popup is shown with printing disabled. The page index falls
            // back to 0 when the article has no photo fallback.
            SmartPopupWindow popup = createPopup(article, SmartPopupActionsConfig.forPage(serviceOf(article), article));
            popup.getOptions().printAllowed = false;
            popup.anchorView = from;
            popup.showForPage(article, null, x, y,
                    article.photoFallback == null ? 0 : article.photoFallback.pageIndex);
        } else if (issue.getNewspaper() == null || !article.issue.getNewspaper().isLocal) {
            showPopup(x, y, from, article, sharingOnly);
        } else {
            // Use the restrictions cached for this issue; otherwise request them from the server
            File restrictionsCache = new File(StorageUtils.getSubDirectory("restrictions"), article.issue.getId());
            MyLibraryItem libraryItem = article.issue.getNewspaper();
            Service currentService = serviceOf(article);

            SmartPopupActionsConfig config = null;
            try {
                // A missing file, a null parse result or an IOException all leave config null,
                // which sends the flow to the server request below.
                if (restrictionsCache.exists()) {
                    String json = IoUtils.readStream(new FileInputStream(restrictionsCache)).toString();

                    JsonElement response = new JsonParser().parse(json);
                    if (response != null) {
                        config = SmartPopupActionsConfig.fromJson(
                                response.getAsJsonObject(), libraryItem, currentService);
                    }
                }
            } catch (IOException e) {
                // The read failure is only logged; the request path then takes over.
                Logger2.log(e);
            }

            if (config != null) {
                showPopupWithSettings(x, y, from, article, config, false);
            } else {
                // A dialog already visible is reused, so a second call while one is showing does
                // not open another. Touching outside cancels it through DismissCancelListener.
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = AppComponent3.current().getBooksProvider().createProgressDialog(context,
                            AppComponent3.current().appContext.getResources().getString(R.string.dlg_processing), true, null);
                    progressDialog.setCanceledOnTouchOutside(true);
                    progressDialog.setOnCancelListener(new DismissCancelListener(this));
                }

                String issueId = article.issue.getId();
                MyLibraryItem requestItem = article.issue.getNewspaper();
                Service requestService = serviceOf(article);
                // Asks contentRestrictions/issues for this single issue id. RestrictionsHandler
                // maps the response, and observeOn moves delivery to the Android main thread.
                ApiRequest request = new ApiRequest(requestService, "contentRestrictions/issues");
                request.addQueryParameter("issues", issueId);
                Single single = new SingleMap<>(request.execute(),
                        new RestrictionsHandler(issueId, requestItem, requestService))
                        .observeOn(AndroidSchedulers.mainThread());
                // Success goes to PageSetRenderConsumer and errors to ErrorLoggingConsumer, which
                // alone receives sharingOnly. Adding the observer to subscriptions lets the next
                // call cancel it.
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                        new PageSetRenderConsumer(this, article, from, x, y),
                        new ErrorLoggingConsumer(this, article, from, x, y, sharingOnly));
                single.subscribe(observer);
                subscriptions.add(observer);
            }
        }
    }

    /**
     * Shows the popup without fetched restrictions, turning text view and printing off and setting
     * page view from the toolbar setting. createPopup gets null options, so an issue with a known
     * newspaper gets its forArticle actions. Listening needs the libraryItem field to be null or
     * radio-capable and the toolbar listen button on. For example, with no library item and the
     * button on, listening stays allowed when textOnly is true.
     */
    public final void showPopup(int x, int y, View from, Article article, boolean textOnly) {
        AppConfig config = AppComponent3.current().getAppConfiguration();

        SmartPopupWindow popup = createPopup(article, null);
        SmartPopupActionsConfig options = popup.getOptions();

        // Needed here because createPopup skips this narrowing when it gets null options.
        options.translationAllowed &= isRestrictionsEnabled();
        options.textViewing = false;
        options.pageViewing = config.getReadingSettings().isArticleToolbarPageViewButtonEnabled();
        options.printAllowed = false;
        options.listenAllowed = (libraryItem == null || libraryItem.isRadioSupported())
                && config.getReadingSettings().isArticleToolbarListenButtonEnabled();

        // Outside text-only mode, listening is dropped when isListenEnabled reports true or the
        // newspaper lacks radio support. Commenting, bookmarks and general sharing are turned off.
        // This branch reads article.issue, so it must be non-null.
        if (!textOnly) {
            options.listenAllowed &= !ArticleToolsBlock.ActionVisibility.isListenEnabled(article, options, config);
            if (article.issue.getNewspaper() != null) {
                options.listenAllowed &= article.issue.getNewspaper().isRadioSupported();
            }
            options.commentingAllowed = false;
            options.bookmarksEnabled = false;
            options.generalSharing = false;
        }

        popup.anchorView = from;
        popup.showForPage(article, null, x, y,
                article.photoFallback == null ? 0 : article.photoFallback.pageIndex);
    }

    /**
     * Shows a popup for a collection item rather than an article, with no issue and the service
     * field as its service. DefaultDialogController receives the menu actions instead of
     * ArticlePopupCallbacks. It opens at 0,0 on page 0 with text and page viewing off and general
     * sharing on.
     */
    public final void showPopupForObject(CollectionItem object, View from) {
        SmartPopupActionsConfig config = SmartPopupActionsConfig.forPage(service, null);

        DefaultDialogController callbacks = new DefaultDialogController();
        Activity baseActivity = NavigationRouter.RouterLookup.getActivity(context);
        Service fallbackService = AppComponent3.current().getServiceManager().getFallbackService();
        Service currentService = service;

        ArticleOrigin mode = host.getMode();

        popup = new SmartPopupWindow(baseActivity, mode, null, currentService, config);
        popup.menuController = callbacks;
        popup.anchorView = from;
        SmartPopupActionsConfig options = popup.getOptions();
        options.textViewing = false;
        options.pageViewing = false;
        options.generalSharing = true;
        popup.showForPage(null, object, 0, 0, 0);
    }

    /**
     * Shows the popup with restrictions already parsed into config, and createPopup narrows
     * translation. Listening needs both config's permission and the toolbar listen button, while
     * printing takes printAllowed as given.
     */
    public final void showPopupWithSettings(int x, int y, View from, Article article,
                               SmartPopupActionsConfig config, boolean printAllowed) {
        SmartPopupWindow popup = createPopup(article, config);
        SmartPopupActionsConfig options = popup.getOptions();
        options.textViewing = false;
        options.pageViewing = AppComponent3.current().getAppConfiguration().getReadingSettings().isArticleToolbarPageViewButtonEnabled();
        options.printAllowed = printAllowed;
        options.listenAllowed = config.listenAllowed
                && AppComponent3.current().getAppConfiguration().getReadingSettings().isArticleToolbarListenButtonEnabled();
        popup.anchorView = from;
        popup.showForPage(article, null, x, y,
                article.photoFallback == null ? 0 : article.photoFallback.pageIndex);
    }

    /**
     * Records an article-open event against the current activity, then asks the library cache to
     * show the article's comments with a SuccessAdapter built around this presenter.
     */
    public final void openArticleInLibrary(final Article article, String selectedImage, boolean imageMode) {
        AppComponent3.current().getEventStorage().trackArticleOpen(
                NavigationRouter.RouterLookup.getActivity(context), article);

        AppComponent3.current().getLibraryCache()
                .showComments(context, article, selectedImage, imageMode,
                        new SuccessAdapter(this));
    }
}
