package app.di;

import app.di3.AppComponent;

/**
 * Process-wide static holder for the ArticleDetailsComponent; it stays null until setInstance is
 * called.
 */
public final class ComponentHolder {
    public static ArticleDetailsComponent instance;

    public static ArticleDetailsComponent getInstance() {
        return instance;
    }

    /**
     * Accepts an AppComponentImpl, which must therefore be assignable to ArticleDetailsComponent.
     */
    public static void setInstance(AppComponent.AppComponentImpl appComponent) {
        ComponentHolder.instance = appComponent;
    }

    /** The holder as callers reach its inject methods (ComponentHolder.component.inject(x)). */
    public static final ComponentHolder component = new ComponentHolder();

    /** The app's component, as the feed loaders reach it. */
    public static AppComponent3 get() {
        return AppComponent3.current();
    }

    /** Sets the collection loader's injected members (the component's showPollView). */
    public void inject(feed.collections.CollectionLoader loader) {
        instance.showPollView(loader);
    }

    /** Sets the vote bar's injected members (the component's showSubscribeBanner). */
    public static void inject(app.pagepreview.VoteBarController controller) {
        instance.showSubscribeBanner(controller);
    }

    /** Sets the authorization manager's injected members (the component's showPageNavigation). */
    public void inject(app.handlers.AuthorizationManager2 manager) {
        instance.showPageNavigation(manager);
    }

    /** Sets the version checker's injected members (its settings and tracker); called as ComponentHolder.component.inject(checker). */
    public static void inject(app.core.VersionChecker checker) {
        instance.showVersionCheck(checker);
    }
}
