/*
 * Error handler for an article translation request. It reports a failed result to the header and
 * records it under the article name and requested language code. It then shows an error dialog
 * with the connection error title and the throwable's message.
 */
package app.article3;

import android.content.Context;

import app.download2.TranslationLanguages;
import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import app.core.Resource;
import app.core.UserNotifier;
import kotlin.Pair;
import io.reactivex.functions.Consumer;
public final class TranslationErrorConsumer implements Consumer {
    public final ArticleDetailsView view;
    public final TranslationLanguages.Language request;

    public TranslationErrorConsumer(ArticleDetailsView view, TranslationLanguages.Language language) {
        this.view = view;
        this.request = language;
    }

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        ArticleDetailsView articleDetailsView = this.view;
        // Failure is expressed as a Success resource holding FALSE, the same shape the success
        // path uses with TRUE.
        Resource.Success failure = new Resource.Success<>(Boolean.FALSE, false);
        articleDetailsView.articleHeader.onTranslationResult(failure, articleDetailsView.article);
        // The key pairs the article name with the language code, so each language has its own
        // entry.
        articleDetailsView.translationStates.put(new Pair<>(articleDetailsView.article.getName(), this.request.code), failure);
        UserNotifier userNotification = articleDetailsView.getUserNotification();
        Context context = articleDetailsView.getContext();
        String title = articleDetailsView.getContext().getResources().getString(R.string.error_connection);
        String message = th.getMessage();
        UserNotifier.createErrorDialog(context, title, message).show();
    }
}
