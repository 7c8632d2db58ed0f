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

    /** Sets the vote bar's injected members (the component's showSubscribeBanner). */
    public static void inject(app.pagepreview.VoteBarController controller) {
        instance.showSubscribeBanner(controller);
    }

    /** Sets the version checker's injected members (its settings and tracker); called as ComponentHolder.component.inject(checker). */
    public static void inject(app.core.VersionChecker checker) {
        instance.showVersionCheck(checker);
    }
}
