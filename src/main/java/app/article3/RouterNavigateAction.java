package app.article3;

import app.di.AppComponent3;
import autotranslate.AutoTranslateDialog;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleNativeFlow;

/**
 * Auto-translate prompt listener. Reaching the limit opens the subscriptions screen through the
 * router, using the router fragment of the flow's fragment. Completion does nothing.
 */
public final class RouterNavigateAction implements AutoTranslateDialog.PromptListener {
    public final ArticleNativeFlow flow;

    public RouterNavigateAction(ArticleNativeFlow articleNativeFlow) {
        this.flow = articleNativeFlow;
    }

    @Override
    public final void onLimitReached() {
        AppComponent3.current().router().openSubscriptions(this.flow.getFragment().getRouterFragment());
    }

    @Override
    public final void onComplete() {
    }
}
