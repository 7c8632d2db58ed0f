/*
 * A translucent full-screen Dialog that hosts a WebView showing a local popups.html page, and
 * talks to that page in both directions. The page sends query-string commands to JsBridge.call
 * under the name "jwindow". The bridge answers by posting work to the main thread or by sending
 * script back through runJavaScript, which always evaluates on the main thread. The show methods
 * wait until setOnlineState has finished at least once, tracked by onlineStateSet, retrying every
 * 250 ms while a progress dialog is shown. The current service can be swapped by accept when the
 * books database reports a change, and release cancels the subscriptions, detaches the bridge and
 * dismisses the dialog.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import app.api.PreloadApi;
import app.article.callbacks.ActionsView;
import app.article.callbacks.ArticleActionListener;
import app.article.callbacks.SmartPopupActionsConfig;
import app.catalog.Language;
import app.catalog3.SignInProviders;
import app.core.NetworkUtils;
import app.core.ServiceReachability;
import app.core.ThreadPool;
import app.db.CatalogRepository;
import app.di.AppComponent3;
import app.download2.ResourceItem;
import app.gallery.PagerAutoScrollRunnable;
import app.oauth.AccountProvider;
import app.pageslider.thumbs.ActionRunnable;
import app.pageslider.thumbs.ServiceRunnable;
import app.radio2.ViewActionRunnable;
import app.search.SearchQuery;
import app.ui.ModalRunnable;
import net.brasalor.UrlQueryParser;

import com.google.gson.JsonElement;
import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.search.SearchView;

import dimens.DeviceUtils;

import hotspot.ui2.DispatchRunnable;

import library.MyLibraryItem;

import util.HandlerUtils;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link Dialog} which
 * <ul>
 * <li>displays HTML page within WebView</li>
 * <li>communicates with JS in that HTML page by passing requests from it to {@link JsBridge}</li>
 * <li>handles those requests in {@link JsBridge}</li>
 * </ul>
 * This page is a webView of MiroVik or advanced search screen.
 */
public final class WebViewDialog extends Dialog implements ServiceReachability.Listener, ActionsView {
    public static final int DEFAULT_FLAG = 0;
    public final WebView webView;
    public final Activity activity;
    /**
     * Created lazily by showProgress; once non-null, later showProgress calls do nothing, because
     * this class never clears it.
     */
    public ProgressDialog progressDialog;
    /**
     * Stays true until show() first runs; showMiroVikDialog opens the dialog only while it is
     * true.
     */
    public boolean firstShow = true;
    /**
     * Makes the side effects in dismiss() run once per show; show() resets it to false.
     */
    public boolean dismissed;
    public final MyLibraryItem issue;
    /**
     * Volatile because a ThreadPool worker in setOnlineState writes it, while the show methods
     * read it on the calling thread.
     */
    public volatile boolean onlineStateSet;
    /**
     * Holds the books-database subscription and any sign-in tasks; release() clears it, which
     * disposes them all.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * accept() may replace it with another service, or set it to null.
     */
    public Service service; //can't be final, because might be reset because not reachable
    public SearchView searchView;
    public final SmartPopupActionsConfig actionsConfig;
    public SignInProviders authProviders;
    /**
     * This class only reads it; most bridge commands that need it post their work only when it is
     * non-null.
     */
    public ArticleActionListener pageListener;
    /**
     * Set by showAdvSearchDialog just before the query's JSON is sent to the page.
     */
    public SearchQuery advSearchQuery;

    /**
     * Builds the WebView, attaches the bridge and the URL handling, loads the local page, and
     * subscribes to the books database so that accept() is called when services change.
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public WebViewDialog(Activity activity, final MyLibraryItem issue, Service service) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.issue = issue;
        this.service = service;
        this.activity = activity;
        this.actionsConfig = SmartPopupActionsConfig.forArticle(service, issue);

        webView = new WebView(activity);

        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(webView);
        // An alpha of 0x00 makes the page background fully transparent, so the translucent dialog
        // theme shows through behind the page.
        webView.setBackgroundColor(0x00ffffff);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        // The page reaches the bridge as window.jwindow. Scripts that this class sends later, such
        // as jwindow.share and jwindow.getResults, call back into it under the same name.
        webView.addJavascriptInterface(new JsBridge(), "jwindow");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                if (url.startsWith("mailto:")) {
                    final Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    // When no app can handle mailto:, the exception is logged and the link is
                    // still consumed.
                    try {
                        WebViewDialog.this.activity.startActivity(mail);
                    } catch (ActivityNotFoundException e) {
                        timber.log.Timber.e(e);
                    }
                    return true;
                } else if (url.startsWith("http")) {
                    final Activity activity1 = WebViewDialog.this.activity;
                    // The field is final and comes from the constructor argument, so it is null
                    // only if the dialog was built with a null activity.
                    if (activity1 == null) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            activity1, R.style.Theme_Pressreader_Info_Dialog_Alert);
                    alertDialogBuilder.setTitle(R.string.app_name);
                    alertDialogBuilder.setMessage(activity1.getString(R.string.navigate_external_link, url));
                    alertDialogBuilder
                            .setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    //do nothing
                                }
                            })
                            .setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    WebViewDialog.this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                }
                            });
                    alertDialogBuilder.show();
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Returning null lets the WebView load every request normally.
                return null;
            }
        });
        webView.setWebChromeClient(new FileChooserClient(activity));

        String url = new File(ResourceItem.FILES.getDirectory(), "popups.html").getAbsolutePath();
        final StringBuilder sb = new StringBuilder("file://");
        if (!url.startsWith("/")) {
            sb.append('/');
        }
        sb.append(url);
        if (url.endsWith("popups.html")) {
            sb.append("?systemName=").append("Android");
        }
        webView.loadUrl(sb.toString());

        // The returned Disposable goes into disposables so that release() can cancel the
        // subscription.
        disposables.add(AppComponent3.current().getBooksDb().subscribe(this));
    }

    @Override
    public void setVisible(final boolean visible) {
    }

    /**
     * Re-selects the service. If it is no longer in the service manager's list it becomes null.
     * Then, if it is not among the reachable services, it takes the manager's current service if
     * there is one, otherwise the only configured service when exactly one exists, otherwise the
     * first reachable one. If no candidate exists, it keeps whatever value it has, possibly null.
     */
    @Override
    public void accept(Object servicesObj) {
        final List<Service> availableServices = (List<Service>) servicesObj;
        if (!AppComponent3.current().getServiceManager().getServiceList().contains(service)) {
            service = null;
        }
        final Service originalService = service;
        try {
            final ArrayList<Service> reachableServices = AppComponent3.current().getBooksDb().getReachableServices(false);
            if (!reachableServices.contains(service)) {
                Service currentlySelectedService = AppComponent3.current().getServiceManager().getCurrentService();
                if (currentlySelectedService != null) {
                    service = currentlySelectedService;
                } else {
                    // Copied before the size check and the get(0), so both read the same snapshot
                    // of the list.
                    final ArrayList<Service> servicesCopy = new ArrayList<>(AppComponent3.current().getServiceManager().getServiceList());
                    if (1 == servicesCopy.size()) {
                        service = servicesCopy.get(0);
                    } else if (reachableServices.size() > 0) {
                        service = reachableServices.get(0);
                    }
                }
            }
        } finally {
            // This is a reference comparison. The page is updated only when a different, non-null
            // service was chosen; for example, a service that was dropped and replaced by the
            // current service B sends B's device-account flag and an unforced online-state
            // refresh.
            if (originalService != service && service != null) {
                runJavaScript("TextViewAPI.Parameters({ IsDeviceAccount:" + (service.isDeviceAccount() ? '1' : '0') + "})");

                setOnlineState(false);
            }
        }
    }

    @Override
    public SmartPopupActionsConfig getConfig() {
        return actionsConfig;
    }

    @Override
    public void attachView(final View view) {
    }

    /**
     * Simple JS bridge
     */
    public final class JsBridge {

        // the owning dialog, used by the tasks this bridge posts
        public final WebViewDialog dialog = WebViewDialog.this;

        /**
         * Entry point for the page, called on the WebView's JavaScript thread rather than the main
         * thread, which is why UI work is posted to HandlerUtils.mainHandler. An http or https
         * request opens an OAuth dialog. Any other request is parsed as a query string whose cmd
         * value picks the branch. The commands before signIn match without regard to case, and
         * those from signIn on must match exactly.
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void call(final String request) {
            timber.log.Timber.tag(WebViewDialog.class.getSimpleName());
            timber.log.Timber.d("requestFromHtmlView " + request);
            if (request.startsWith("http://") || request.startsWith("https://")) {
                HandlerUtils.init();
                HandlerUtils.mainHandler.post(new ShowAuthDialogTask(this, request));
            } else {
                HashMap<String, String> parameters = UrlQueryParser.parseQuery(request);
                // cmd is removed so that the map passed on to PageRect and
                // ArticleCommentsCountRunnable holds only the command's arguments.
                String cmd = parameters.remove("cmd");

                if (cmd.equalsIgnoreCase("modalSet")) {
                    HandlerUtils.init();
                    HandlerUtils.mainHandler.post(new ModalRunnable(1, this));
                } else if (cmd.equalsIgnoreCase("modalReset")) {
                    // Work is not posted once the activity is finishing.
                    if (!activity.isFinishing()) {
                        HandlerUtils.init();
                        HandlerUtils.mainHandler.post(new ActionRunnable(WebViewDialog.this, 1));
                    }
                } else if (cmd.equalsIgnoreCase("init")) {
                    final String model = Build.MODEL;
                    // A screenSizeCategory above 3 is reported as "Tablet", and anything else as
                    // "Phone".
                    final String deviceType = DeviceUtils.screenSizeCategory > 3 ? "Tablet" : "Phone";
                    final String deviceName = Build.DISPLAY;
                    final String osVer = Build.VERSION.RELEASE;
                    final String manufacturer = Build.MANUFACTURER;
                    final String applyCss = AppComponent3.current().appContext.getString(R.string.smart_flow_custom_css);
                    // Joins the normalized language code, a '-', and the lowercased country. A
                    // country of "CA" gives the suffix "-ca", and an empty country leaves a
                    // trailing '-'.
                    final String uiLanguage = Language.normalizeCode(Locale.getDefault().getLanguage()) + '-' + Locale.getDefault().getCountry().toLowerCase();
                    runJavaScript("TextViewAPI.Init(" + new StringBuilder("{systemName:'Android', deviceModel:'").append(model)
                            .append("', deviceType:'").append(deviceType)
                            .append("', deviceName:'").append(deviceName)
                            .append("', osVer:'").append(osVer)
                            .append("', manufacturer:'").append(manufacturer)
                            .append("', debug:'").append('0')
                            .append("', applycss:'").append(applyCss)
                            .append("', uiLanguage:'").append(uiLanguage)
                            .append("' }").toString() + ")");

                    runJavaScript("TextViewAPI.SetUrlsProvider({serviceUrl:'" + ResourceItem.ONLINE_VIEW.getServiceName(service) + "'})");

                    // A missing service is reported as a device account ("1").
                    final String isDeviceAccount = service == null || service.isDeviceAccount() ? "1" : "0";
                    // Sent as "0" only when the user setting isNewArticleView is on and an issue
                    // is present, unlocked and not cached; in every other case it is "1".
                    final String isPelriDorDisabled = AppComponent3.current().getUserSettings().isNewArticleView() && issue != null && !issue.isLocked() && !issue.isCached ? "0" : "1";
                    final String enableOpinionsButton = "0";
                    runJavaScript("TextViewAPI.Parameters({ IsDeviceAccount:" + isDeviceAccount
                            + ", noEventStream:1, SFisDisabled:" + isPelriDorDisabled
                            + ", enableOpinions:" + enableOpinionsButton + ", allowDeviceAccountSharing: 0" +
                            "})");

                    runJavaScript("TextViewAPI.contextMenuOverride('share')");
                    String actionsConfig = "TextViewAPI.ActionsConfig({config: {native: {sharing: {email: true, facebook:true, twitter:true}}}})";

                    runJavaScript(actionsConfig);
                    // Registers each provider id with the page. The page later names one of them
                    // in an externalAuthentication command.
                    for (AccountProvider authProvider : AppComponent3.current().getBookRepository().accountProviders.values()) {
                        final String authProviderName = authProvider.getId();
                        final String params = "'" + authProviderName + "'";
                        runJavaScript("TextViewAPI.registerExternalAuthentication(" + params + ")");
                    }

                } else if (cmd.equalsIgnoreCase("ready")) {
                    // Sends the issue data only when there is an issue, then requests an unforced
                    // online state.
                    if (issue != null) {
                        initIssue(actionsConfig);
                    }
                    setOnlineState(false);
                } else if (cmd.equalsIgnoreCase("updateOnlineState")) {
                    // Passes force=true, which is handed on to both fetchAuthTicket and
                    // fetchPreload.
                    setOnlineState(true);
                } else if (cmd.equalsIgnoreCase("share") || cmd.startsWith("share.")) {
                    // With tokens, this makes a round trip: the page looks up its waiting data for
                    // the token and passes it to jwindow.share. The service name is cmd without
                    // "share.", so "share.email" gives "email" and a plain "share" stays "share".
                    if (parameters.containsKey("tokens")) {
                        String service = cmd.replace("share.", "");
                        final String json = "jwindow.share(" + JSONObject.quote(service) + ",TextViewAPI.getWaitingData(" + JSONObject.quote(String.valueOf(parameters.get("tokens"))) + "))";
                        runJavaScript(json);
                    } else {
                        HandlerUtils.init();
                        HandlerUtils.mainHandler.post(new ServiceRunnable(1, this));
                    }
                } else if (cmd.equalsIgnoreCase("listen")) {
                    if (pageListener != null) {
                        HandlerUtils.init();
                        HandlerUtils.mainHandler.post(new DispatchRunnable(1, this));
                    }
                } else if (cmd.equalsIgnoreCase("print")) {
                } else if (cmd.equalsIgnoreCase("textview")) {
                    if (pageListener != null) {
                        HandlerUtils.init();
                        HandlerUtils.mainHandler.post(new PagerAutoScrollRunnable(1, this));
                    }
                } else if (cmd.equalsIgnoreCase("pageview")) {
                    // An issue id that is present, non-empty and different from the current issue
                    // leaves this dialog's issue: the reader opens when the issue is known
                    // locally, and otherwise an AffiliationFetcher is posted. An artid alone, or
                    // the current issue's id, falls through to IssueLayout.
                    if ((parameters.containsKey("artid") || parameters.containsKey("issueid"))) {
                        final String articleId = parameters.get("artid");
                        final String issueId = parameters.get("issueid");
                        final String page = parameters.get("page");
                        final String listIndex = parameters.get("listIndex");

                        if (!TextUtils.isEmpty(issueId) && (issue == null || !issue.getIssueId().equals(issueId))) {
                            // The newspaper id is the first four characters of the issue id, so
                            // "1234xyz" gives "1234".
                            final String newspaperId = issueId.substring(0, 4);
                            final String issueDate;
                            CatalogRepository repository = AppComponent3.current().getBookDb();
                            final Newspaper newspaper = repository.findNewspaper(null, newspaperId);
                            // The list position is stored only when both listIndex and the
                            // newspaper exist; listIndex must parse as an int.
                            if (!TextUtils.isEmpty(listIndex) && newspaper != null) {
                                AppComponent3.current().getEventStorage().setArticlePosition(Integer.parseInt(listIndex), newspaper.getPosition());
                            }

                            MyLibraryItem newsPaperIssue = AppComponent3.current().getPressManager().findById(issueId);
                            if (newsPaperIssue != null) {
                                Intent i = AppComponent3.current().getLibraryCache().createReaderIntent(newsPaperIssue);
                                i.putExtra("article_id", articleId);
                                i.putExtra("page_number", page);
                                activity.startActivity(i);
                                // Returns here, so neither AffiliationFetcher nor IssueLayout runs
                                // once the reader has been started.
                                return;
                            } else if (issueId.length() > 4) {
                                final Date issueDate1 = app.article2.Issue.parseIssueDate(issueId);
                                issueDate = issueDate1 != null ? new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(issueDate1) : null;
                            } else {
                                issueDate = null;
                            }

                            HandlerUtils.init();
                            HandlerUtils.mainHandler.post(new AffiliationFetcher(this, newspaperId, issueDate));
                            return;
                        }
                    }
                    if (pageListener != null) {
                        HandlerUtils.init();
                        HandlerUtils.mainHandler.post(new IssueLayout(this));
                    }
                } else if (cmd.equalsIgnoreCase("showCatalog")) {
                    HandlerUtils.init();
                    HandlerUtils.mainHandler.post(new ViewActionRunnable(1, this));
                } else if (cmd.equalsIgnoreCase("startSearch")) {
                    // Round trip: the page resolves the token's waiting data and calls
                    // jwindow.getResults('startSearch', ...), which reaches getResults below.
                    runJavaScript("jwindow.getResults('startSearch', TextViewAPI.getWaitingData(" + JSONObject.quote(String.valueOf(parameters.get("tokens"))) + "))");
                } else if (cmd.equalsIgnoreCase("bookmarked")) {
                    if (parameters.containsKey("artid")) {
                        HandlerUtils.init();
                        HandlerUtils.mainHandler.post(new PageRect(this, parameters));
                    }
                } else if (cmd.equals("signIn")) {
                    HandlerUtils.init();
                    HandlerUtils.mainHandler.post(new OpenSignInTask(this));
                } else if (cmd.equals("showUserProfileView")) {
                    runJavaScript("jwindow.getResults('showUserProfileView', TextViewAPI.getWaitingData(" + JSONObject.quote(String.valueOf(parameters.get("tokens"))) + "))");
                } else if (cmd.equals("hotzonestatuschanged")) {
                    // Refreshes the search provider only when the reported status differs from the
                    // current result's state; status must parse as an int.
                    if (AppComponent3.current().getSearchProvider().getCurrentResult().state != Integer.parseInt(parameters.get("status"))) {
                        AppComponent3.current().getSearchProvider().refresh(false);
                    }
                } else if (cmd.equals("articleCommentsCountUpdate")) {
                    if (pageListener != null) {
                        HandlerUtils.init();
                        HandlerUtils.mainHandler.post(new ArticleCommentsCountRunnable(this, parameters));
                    }
                } else if (cmd.equals("externalAuthentication")) {
                    final String code = parameters.get("provider");
                    // Stored in the field; the provider is looked up by the page's provider code
                    // in the "manageAccount" section.
                    authProviders = AppComponent3.current().getBookRepository();
                    AccountProvider account = authProviders.getProvidersForSection("manageAccount").get(code);
                    // authtype "signup" starts a sign-up through startSignIn with true; any other
                    // value signs in. Both report back the same way: a result passes the quoted
                    // provider name to processExternalAuth, and an error calls it with no
                    // arguments.
                    if ("signup".equals(parameters.get("authtype"))) {
                        io.reactivex.disposables.Disposable task = account.startSignIn(activity, service,
                                true, null, new AccountProvider.AccountAuthCallback() {
                                    @Override
                                    public void onResult(String authProviderName, boolean error) {
                                        runJavaScript("TextViewAPI.processExternalAuth(" + JSONObject.quote(String.valueOf(authProviderName)) + ")");
                                    }

                                    @Override
                                    public void onError(String authProviderName) {
                                        runJavaScript("TextViewAPI.processExternalAuth()");
                                    }
                                });
                        // A null task is skipped; a non-null one is kept so that release() can
                        // dispose it.
                        if (task != null) {
                            disposables.add(task);
                        }
                    } else {
                        io.reactivex.disposables.Disposable task = account.signIn(activity, service, new AccountProvider.AccountAuthCallback() {
                            @Override
                            public void onResult(String authProviderName, boolean error) {
                                runJavaScript("TextViewAPI.processExternalAuth(" + JSONObject.quote(String.valueOf(authProviderName)) + ")");
                            }

                            @Override
                            public void onError(String authProviderName) {
                                runJavaScript("TextViewAPI.processExternalAuth()");
                            }
                        });
                        if (task != null) {
                            disposables.add(task);
                        }
                    }
                } else if (cmd.equals("showAccount")) {
                    HandlerUtils.init();
                    HandlerUtils.mainHandler.post(new Unit(this));
                } else if (cmd.equals("openUrlInExternalBrowser")) {
                    try {
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The url parameter is opened with ACTION_VIEW; if no app can handle it,
                        // the error is only logged.
                        intent.setData(Uri.parse(parameters.get("url")));
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        timber.log.Timber.e(e);
                    }
                } else if (cmd.equals("pagesetupdated")) {
                    if (pageListener != null) {
                        // Unlike the other listener callbacks, this runs directly on the bridge's
                        // calling thread without being posted.
                        pageListener.onSelectionCleared();
                    }
                } else if (cmd.equals("documentview")) {
                    if (parameters.containsKey("documentId")) {
                        String documentId = parameters.get("documentId");
                        String layoutId = parameters.get("listIndex");
                        // Posts only when documentId is non-empty; listIndex is passed as the
                        // layout id and may be null.
                        if (!TextUtils.isEmpty(documentId)) {
                            HandlerUtils.init();
                            HandlerUtils.mainHandler.post(new DocumentViewer(this, documentId, layoutId));
                        }
                    }
                }
            }
        }

        /**
         * Target of the jwindow.share script sent for share commands that carry tokens; here it
         * takes no action.
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void share(String str, String token) {
        }

        /**
         * Target of the startSearch and showUserProfileView round trips, with query set to the
         * command name. It posts only when pageListener is set.
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getResults(String query, String token) {
            if (pageListener != null) {
                HandlerUtils.init();
                HandlerUtils.mainHandler.post(new ResultsRunnable(this, query, token));
            }
        }
    } // ! >JsBridge class

    /**
     * Tears down in order: dispose the subscriptions and sign-in tasks, detach the bridge so the
     * page can no longer call in, blank the page, then dismiss. Each WebView step has its own try,
     * so a failure there still lets the later steps run.
     */
    public void release() {
        final WebView webView = this.webView;
        disposables.clear();
        try {
            webView.removeJavascriptInterface("jwindow");
        } catch (final Throwable e) {
            timber.log.Timber.e(e);
        }
        try {
            webView.loadUrl("about:blank");
        } catch (final Throwable e) {
            timber.log.Timber.e(e);
        }
        dismiss();
    }

    /**
     * super.dismiss() runs on every call, but hiding the page's dialogs and notifying
     * pageListener.onRefresh happen only on the first dismiss after each show().
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (!dismissed) {
            dismissed = true;
            runJavaScript("TextViewAPI.HideAllDialogs()");
            if (pageListener != null) {
                pageListener.onRefresh();
            }
        }
    }

    /**
     * Shown at most once for this dialog's lifetime, because progressDialog is never reset here.
     * Canceling it is handed to DismissOnCancelListener.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(AppComponent3.current().appContext.getResources().getString(R.string.dlg_processing));
            progressDialog.show();
            progressDialog.setOnCancelListener(new DismissOnCancelListener(this));
        }
    }

    /**
     * Helper method to run JS. JS is run within main thread.
     *
     * @param js is a JS code snippet to run.
     */
    public void runJavaScript(final String js) {
        // Can be called from any thread, since the evaluation is posted to the main handler as a
        // JsEvaluateRunnable. The finishing check is made at posting time, not when the script
        // runs.
        if (activity.isFinishing()) {
            return;
        }
        timber.log.Timber.tag(WebViewDialog.class.getSimpleName());
        timber.log.Timber.d("runJavaScript:" + js);
        HandlerUtils.init();
        HandlerUtils.mainHandler.post(new JsEvaluateRunnable(this, js));
    }

    /**
     * Waits 500 ms and then goes through runJavaScript, so the finishing check is made both before
     * and after the delay.
     */
    public void runJavaScriptDelayed(final String js) {
        if (activity.isFinishing()) {
            return;
        }
        HandlerUtils.init();
        HandlerUtils.mainHandler.postDelayed(() -> runJavaScript(js), 500);
    }

    /**
     * Until the online state has been set once, this shows progress (unless forceUpdate is set)
     * and posts a DeferredCallWithFlag with the same flag after 250 ms. After that, the dialog is
     * shown only on its first show and the WebView is hidden; nothing in this class makes it
     * visible again. An unforced online refresh follows, and FullCheckMiroVikDialog is run 500 ms
     * later.
     */
    public void showMiroVikDialog(final boolean forceUpdate) {
        if (!onlineStateSet) {
            if (!forceUpdate) {
                showProgress();
            }
            HandlerUtils.init();
            HandlerUtils.mainHandler.postDelayed(new DeferredCallWithFlag(this, forceUpdate), 250);
        } else {
            if (firstShow && !isShowing() && !activity.isFinishing()) {
                show();
                webView.setVisibility(View.INVISIBLE);
            }
            setOnlineState(false);
            runJavaScriptDelayed("TextViewAPI.FullCheckMiroVikDialog()");
        }
    }

    /** Shows the dialog with the page at url (a subscription's purchase page). */
    public void open(String url) {
        // Unlike the show methods, this neither waits for the online state nor hides the WebView;
        // the URL replaces whatever page is loaded.
        if (!isShowing() && !activity.isFinishing()) {
            show();
        }
        webView.loadUrl(url);
    }

    /**
     * Follows the same wait-and-retry pattern as showMiroVikDialog, but always shows progress and
     * is not limited to the first show. The message is JSON-quoted into the script.
     */
    public void showInvalidSubscriptionDialog(String message) {
        if (!onlineStateSet) {
            showProgress();
            HandlerUtils.init();
            HandlerUtils.mainHandler.postDelayed(new DeferredCallWithMessage(this, message), 250);
        } else {
            if (!isShowing() && !activity.isFinishing()) {
                show();
                webView.setVisibility(View.INVISIBLE);
            }
            setOnlineState(false);
            this.runJavaScript("TextViewAPI.showInvalidSubscriptionDialog(" + JSONObject.quote(message) + ")");
        }
    }

    /**
     * Follows the same wait-and-retry pattern. Once online, it stores the query as advSearchQuery
     * and sends its JSON after a 500 ms delay.
     */
    public void showAdvSearchDialog(String query) {
        if (!onlineStateSet) {
            showProgress();
            HandlerUtils.init();
            HandlerUtils.mainHandler.postDelayed(new DeferredCallWithText(this, query), 250);
        } else {
            if (!isShowing() && !activity.isFinishing()) {
                show();
                webView.setVisibility(View.INVISIBLE);
            }
            setOnlineState(false);
            advSearchQuery = new SearchQuery(query);
            runJavaScriptDelayed("TextViewAPI.ShowAdvSearchDialog(" + advSearchQuery.json.toString() + ")");
        }
    }

    /**
     * Sends the issue as a JSON object; putOpt skips null values, so absent fields are simply
     * missing. Language and version are added only when articleRegions is non-null. The actions
     * config's string form is then run as a script. With no issue, an empty ActionsConfig is sent
     * instead.
     */
    public void initIssue(SmartPopupActionsConfig actions) {
        if (issue != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.putOpt("id", issue.getIssueId());
                obj.putOpt("mid", issue.getDownloadId());
                obj.putOpt("isRadioAvailable", issue.isRadioSupported() ? 1 : 0);
                if (issue.articleRegions != null) {
                    obj.putOpt("language", issue.getIssueInfo().language);
                    obj.putOpt("smartVersion", issue.getIssueInfo().getVersion());
                }
                obj.putOpt("title", issue.getTitle());

                runJavaScript("TextViewAPI.InitIssue(" + obj.toString() + ")");
            } catch (JSONException e) {
                timber.log.Timber.e(e);
            }
            runJavaScript(actions.toString());
        } else {
            runJavaScript("TextViewAPI.ActionsConfig({})");
        }
    }

    /**
     * When the network is up and the app is not in offline mode, a worker fetches the auth ticket
     * and preload data. A non-empty ticket sends {"state":"online","localserver":...,"ticket":...}
     * plus preload when present; an empty ticket or any Throwable sends offline. Otherwise offline
     * is sent at once. onlineStateSet becomes true in every path except the early return for a
     * finishing activity, so the deferred show calls stop retrying even after a failure.
     */
    public void setOnlineState(final boolean force) {
        if (NetworkUtils.isNetworkConnected() && !AppComponent3.current().getAppConfiguration().getAppMode().isOfflineMode()) {
            ThreadPool.COMMON.submit(new ThreadPool.CancellableTask() {
                @Override
                public void run() {
                    // This return comes before the try, so the finally block does not run and
                    // onlineStateSet stays unchanged.
                    if (activity.isFinishing()) {
                        return;
                    }
                    try {
                        final String authTicket = AuthService.fetchAuthTicket(service, force);
                        final JsonElement preload = PreloadApi.fetchPreload(service, force);
                        if (!TextUtils.isEmpty(authTicket)) {
                            final JSONObject onlineObj = new JSONObject();
                            try {
                                onlineObj.putOpt("state", "online");
                                onlineObj.putOpt("localserver", service.isOffline());
                                onlineObj.putOpt("ticket", authTicket);
                                if (preload != null) {
                                    onlineObj.putOpt("preload", preload);
                                }
                                runJavaScript("TextViewAPI.SetOnlineState(" + onlineObj.toString() + ")");
                            } catch (final JSONException e) {
                                timber.log.Timber.e(e);
                            }
                        } else {
                            runJavaScript("TextViewAPI.SetOnlineState({ state:'offline'})");
                        }
                    } catch (final Throwable e) {
                        timber.log.Timber.e(e);
                        runJavaScript("TextViewAPI.SetOnlineState({ state:'offline'})");
                    } finally {
                        onlineStateSet = true;
                    }
                }
            });
        } else {
            runJavaScript("TextViewAPI.SetOnlineState({state:'offline'})");
            onlineStateSet = true;
        }
    }

    /**
     * Clears firstShow and resets dismissed, so that the next dismiss() runs its side effects
     * again.
     */
    @Override
    public void show() {
        super.show();
        firstShow = false;
        dismissed = false;
    }
}
