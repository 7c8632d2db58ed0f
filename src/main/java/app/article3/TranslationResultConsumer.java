/*
 * Applies a translated article to the details view while keeping the original images. The
 * translated article replaces the view's article, and its media items are rebuilt as copies of the
 * originals that carry the translated captions and bylines. Items are matched by URL, then by
 * index, or else taken as they are. The view is then refreshed, the translated-into label is set,
 * and a TRUE result is recorded for the article name and language code.
 */
package app.article3;

import android.text.TextUtils;
import android.widget.TextView;

import app.download2.TranslationLanguages;
import app.article2.Article;
import app.article2.Article2;
import pdf.PdfDocumentController;
import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import app.core.Resource;
import app.util.DateFormats;
import kotlin.Pair;
import io.reactivex.functions.Consumer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class TranslationResultConsumer implements Consumer {
    public final ArticleDetailsView view;
    public final TranslationLanguages.Language request;

    public TranslationResultConsumer(ArticleDetailsView view, TranslationLanguages.Language language) {
        this.view = view;
        this.request = language;
    }

    @Override
    public final void accept(Object obj) {
        Article article = (Article) obj;
        ArticleDetailsView articleDetailsView = this.view;
        // The current subtitle is copied onto the translated article before it replaces the old
        // one, so the translation keeps the subtitle.
        article.subtitle = articleDetailsView.article.subtitle;
        articleDetailsView.article = article;
        ArrayList arrayList = new ArrayList<>();
        for (Article2 article2 : (ArrayList<Article2>) articleDetailsView.article.getMediaItems()) {
            Article2 mainImage = articleDetailsView.mainImage;
            // When a translated item has the main image's id, a copy of the main image takes its
            // caption and byline and is loaded again.
            if (mainImage != null && article2.id == mainImage.id) {
                Article2 article22 = new Article2(mainImage);
                article22.caption = article2.caption;
                article22.byline = article2.byline;
                articleDetailsView.mainImage = article22;
                articleDetailsView.loadMainImage(articleDetailsView.getImageMaxWidth());
            }
            // Each translated item is checked against every original. For example, two originals
            // with the same URL as one translated item add two copies.
            ArrayList originals = articleDetailsView.originalMediaItems;
            if (originals != null) {
                for (Article2 article23 : (ArrayList<Article2>) originals) {
                    String url = article23.getUrl();
                    String translatedUrl = article2.getUrl();
                    SimpleDateFormat dateFormat = DateFormats.dateFormat;
                    // Originals are matched to translated items by URL, ignoring case
                    if (TextUtils.isEmpty(url) && TextUtils.isEmpty(translatedUrl) || !TextUtils.isEmpty(url) && url.equalsIgnoreCase(translatedUrl)) {
                        Article2 article24 = new Article2(article23);
                        article24.caption = article2.caption;
                        article24.byline = article2.byline;
                        arrayList.add(article24);
                    }
                }
            }
        }
        if (arrayList.isEmpty()) {
            // If no URL matched and both lists are the same size, items are paired by index. For
            // example, three translated and three original items give three original copies
            // carrying the translated text.
            if (articleDetailsView.originalMediaItems != null && articleDetailsView.article.getMediaItems().size() == articleDetailsView.originalMediaItems.size()) {
                for (int i = 0; i < articleDetailsView.article.getMediaItems().size(); i++) {
                    Article2 article24 = (Article2) articleDetailsView.article.getMediaItems().get(i);
                    Article2 article25 = new Article2(articleDetailsView.originalMediaItems.get(i));
                    article25.caption = article24.caption;
                    article25.byline = article24.byline;
                    arrayList.add(article25);
                }
            } else {
                // Otherwise the translated items are used unchanged, which includes the case where
                // originals is null.
                arrayList.addAll(articleDetailsView.article.getMediaItems());
            }
        }
        Article current = articleDetailsView.article;
        current.mediaItems = arrayList;
        articleDetailsView.mediaItems = current.getMediaItems();
        // Originals are cleared after use, so a later translation result falls back to the
        // translated items.
        articleDetailsView.originalMediaItems = null;
        articleDetailsView.updateHeader();
        articleDetailsView.updateText();
        ArrayList list2 = articleDetailsView.mediaItems;
        Article2 article26 = articleDetailsView.mainImage;
        PdfDocumentController articleActionHandler = articleDetailsView.articleActionHandler;
        int imageMaxWidth = articleDetailsView.getImageMaxWidth();
        articleDetailsView.articleImages.bind(list2, article26, articleActionHandler, imageMaxWidth);
        articleDetailsView.updateLayout();
        Article2 article27 = articleDetailsView.mainImage;
        if (article27 != null) {
            // The main image is inserted at the front only after the strip was bound, so that
            // binding did not include it.
            arrayList.add(0, article27);
        }
        TranslationLanguages.Language language;
        // The language is named in the default locale. For example, code fr under an English
        // locale gives French.
        String translatedInto = articleDetailsView.getContext()
                .getString(R.string.translated_into, new Locale((language = this.request).code).getDisplayLanguage(Locale.getDefault()));
        ((TextView) articleDetailsView.findViewById(R.id.tv_translated_into)).setText(translatedInto);
        Resource.Success success = new Resource.Success<>(Boolean.TRUE, false);
        articleDetailsView.articleHeader.onTranslationResult(success, articleDetailsView.article);
        articleDetailsView.translationStates.put(new Pair<>(articleDetailsView.article.getName(), language.code), success);
    }

}
