/*
 * Decides which actions an article or page popup may offer, held as a set of public flags. The
 * constructor sets a baseline from the app configuration and service reachability, and turns
 * network actions off when offline. forArticle narrows that baseline with the library item's
 * flags, and fromJson narrows the forArticle result further with a JSON object. Narrowing uses &=,
 * so those steps can only turn a flag off, never on. forPage starts from the same baseline but
 * overwrites most flags outright, and toString renders the flags as a JSON-like string.
 */
package app.article.callbacks;

import android.text.TextUtils;
import android.util.Log;

import app.core.ServiceReachability;

import app.di.AppComponent3;

import app.settings3.AppConfig;

import app.article2.Article;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import library.MyLibraryItem;

public final class SmartPopupActionsConfig {
    public boolean bookmarksEnabled;
    public boolean commentingAllowed;
    public boolean voteAllowed;
    public boolean copyAllowed;
    public boolean printAllowed;
    public boolean listenAllowed;
    public boolean generalSharing;
    /**
     * No code in this class assigns pageViewing or textViewing, so they stay false unless a caller
     * sets them.
     */
    public boolean pageViewing;
    public boolean textViewing;
    public boolean facebookSharing;
    public boolean twitterSharing;
    public boolean instapaperSharing;
    public boolean emailSharing;
    public boolean evernoteSharing;
    public boolean onenoteSharing;
    public boolean translationAllowed;
    /** What the popup shows beside the actions: settings, download, article-only entries. */
    public boolean settingsVisible;
    public boolean downloadVisible;
    public boolean fromArticle;
    public boolean annotationsEnabled;
    public boolean hasArticles;

    /**
     * p may be null, and a null p counts as offline.
     */
    public SmartPopupActionsConfig(Service p) {
        // No factory here turns printing on, and toString always reports printing as false.
        this.printAllowed = false;
        AppConfig config = AppComponent3.current().getAppConfiguration();
        ServiceReachability reachability = AppComponent3.current().getBooksDb();
        // Every action that needs the service is switched off while this is set
        boolean isOffline = config.getAppMode().isOfflineMode();
        // Any one of these makes the config offline: app offline mode, no service, a service
        // marked offline, or reachability.hasReachableDirect() returning true.
        if (isOffline || p == null || p.getOffline() || reachability.hasReachableDirect()) {
            isOffline = true;
        } else {
            isOffline = false;
        }

        this.voteAllowed = !isOffline && config.getFeatureFlags().isVoteEnabled();
        // Apart from printing, copy is the only flag that the offline state does not gate; it
        // depends only on the reading setting.
        this.copyAllowed = config.getReadingSettings().isArticleToolbarCopyEnabled();
        this.generalSharing = !isOffline && !config.getFeatureFlags().isHideSharing();
        this.facebookSharing = !isOffline;
        this.twitterSharing = !isOffline;
        this.emailSharing = !isOffline;
        this.instapaperSharing = !isOffline;
        this.evernoteSharing = !isOffline;
        this.onenoteSharing = !isOffline;
        this.commentingAllowed = !isOffline && config.getFeatureFlags().isCommentsEnabled();
        // The !isOffline test comes first, so p.entitled is not read when p is null, because a
        // null p has already forced offline.
        this.bookmarksEnabled = !isOffline && config.getFeatureFlags().isBookmarksEnabled() && p.entitled;
        this.listenAllowed = !isOffline && config.getReadingSettings().isArticleToolbarListenButtonEnabled();
        this.translationAllowed = !isOffline && config.getFeatureFlags().isTranslateEnabled();
        Log.v("SmartPopupActionsConfig", "Translate enable from features: " + this.translationAllowed);
    }

    /**
     * A true value for a key turns its matching action off, and false leaves the action as
     * forArticle set it. Every key read here must be present and boolean: JsonObject.get returns
     * null for a missing key, so getAsBoolean would throw.
     */
    public static SmartPopupActionsConfig fromJson(JsonObject jsonConfig, MyLibraryItem mli, Service p) {
        SmartPopupActionsConfig config = forArticle(p, mli);
        config.emailSharing &= !jsonConfig.get("emailSharing").getAsBoolean();
        config.translationAllowed &= !jsonConfig.get("translation").getAsBoolean();
        config.listenAllowed &= !jsonConfig.get("sound").getAsBoolean();
        config.commentingAllowed &= !jsonConfig.get("comments").getAsBoolean();
        // The single blogging key controls three flags, so blogging set to true clears Facebook,
        // Twitter and OneNote sharing together.
        config.facebookSharing &= !jsonConfig.get("blogging").getAsBoolean();
        config.twitterSharing &= !jsonConfig.get("blogging").getAsBoolean();
        config.onenoteSharing &= !jsonConfig.get("blogging").getAsBoolean();
        Log.v("SmartPopupActionsConfig", "Translate enable from json: " + config.translationAllowed);
        return config;
    }

    /**
     * When mli is null, the baseline from the constructor comes back unchanged.
     */
    public static SmartPopupActionsConfig forArticle(Service p, MyLibraryItem mli) {
        SmartPopupActionsConfig config = new SmartPopupActionsConfig(p);
        if (mli != null) {
            config.voteAllowed &= !mli.enableSmart;
            config.copyAllowed &= !mli.isArchived;
            // Listening stays on only when the baseline allowed it and the item either supports
            // radio or is local.
            config.listenAllowed &= mli.isRadioSupported() || mli.isLocal;
            // Applying &= with true leaves generalSharing as the baseline set it.
            config.generalSharing &= true;
            config.facebookSharing &= !mli.hasPdf;
            config.twitterSharing &= !mli.hasSmallPages;
            config.emailSharing &= !mli.hasLayout;
            config.instapaperSharing &= !mli.hasMasthead;
            config.evernoteSharing &= !mli.isHidden;
            config.onenoteSharing &= !mli.isLocked;
            config.commentingAllowed &= !mli.isPlaceholder;
            config.bookmarksEnabled &= !mli.isReadable;
            config.translationAllowed &= !mli.isNew;
        }

        Log.v("SmartPopupActionsConfig", "Translate disabled by publisher: " + config.translationAllowed);
        return config;
    }

    /**
     * Unlike forArticle, this assigns flags outright, so bookmarks and general sharing can come
     * back on even after the baseline turned them off while offline. p must be non-null because
     * p.entitled is read directly. Translation and copy keep their baseline values.
     */
    public static SmartPopupActionsConfig forPage(Service p, Article page) {
        AppConfig config = AppComponent3.current().getAppConfiguration();
        SmartPopupActionsConfig actionCfg = new SmartPopupActionsConfig(p);
        actionCfg.bookmarksEnabled = p.entitled;
        // Listening needs a non-null page with a non-empty shortTitle and the toolbar listen
        // setting turned on.
        actionCfg.listenAllowed = page != null && !TextUtils.isEmpty(page.shortTitle) && config.getReadingSettings().isArticleToolbarListenButtonEnabled();
        actionCfg.voteAllowed = false;
        actionCfg.generalSharing = !config.getFeatureFlags().isHideSharing();
        actionCfg.facebookSharing = false;
        actionCfg.twitterSharing = false;
        actionCfg.emailSharing = false;
        actionCfg.instapaperSharing = false;
        actionCfg.evernoteSharing = false;
        actionCfg.onenoteSharing = false;
        actionCfg.commentingAllowed = false;
        return actionCfg;
    }

    public String toString() {
        // vote_disabled is the inverse of voteAllowed, printing and manage_post are always written
        // as false, and commentingAllowed appears twice, as enablePost and as commenting.
        return "TextViewAPI.ActionsConfig( {config:{ ui:{ Bookmarks:{ enable:" + this.bookmarksEnabled + "}, Comments:{ enablePost:" + this.commentingAllowed + "}}}, restrictions:{ vote_disabled:" + !this.voteAllowed + " }, actionsSupported:{ printing:" + false + ", copying:" + this.copyAllowed + ", listening:" + this.listenAllowed + ", generalSharing:" + this.generalSharing + ", pageViewing:" + this.pageViewing + ", textViewing:" + this.textViewing + ", facebookSharing:" + this.facebookSharing + ", twitterSharing:" + this.twitterSharing + ", emailSharing:" + this.emailSharing + ", instapaperSharing:" + this.instapaperSharing + ", evernoteSharing:" + this.evernoteSharing + ", commenting:" + this.commentingAllowed + ", onenoteSharing:" + this.onenoteSharing + ", translation:" + this.translationAllowed + ",  manage_post: " + false + "  }})";
    }
}
