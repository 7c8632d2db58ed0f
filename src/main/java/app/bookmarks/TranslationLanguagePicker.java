/*
 * Shows a dialog of languages to translate into. Language data and default locales sit in static
 * fields shared by all instances, and each is fetched the first time it is missing. Without
 * language data, the client config is requested and no dialog is shown; without default locales,
 * the user settings are requested. The source language decides which sub-languages are listed. A
 * tap is handled by LanguageClickListener, and pending requests are disposed when the dialog
 * closes.
 */
package app.bookmarks;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.api.ErrorLogConsumerWithCode;
import app.api.ImageUrlRepository;
import app.catalog.CollatorComparator;
import app.db.ErrorConsumer;
import app.di.AppContext;
import app.download2.LanguageNameSetter;
import app.download2.TranslationLanguages;
import app.download2.TranslationLanguages.Language;
import app.download2.TranslationLanguages.LanguageItem;
import app.article3.ArticleOrigin;
import app.gallery.ServiceCursorHelper;
import app.article2.Article;
import io.reactivex.disposables.CompositeDisposable;
import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.TranslationConsumer;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import library.MyLibraryItem;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public final class TranslationLanguagePicker {
    public static TranslationLanguages languages;
    public static HashSet defaultLocales;
    /**
     * Preference key for the last chosen target language code; LanguageClickListener writes it and
     * this class reads it to order the list.
     */
    static final String LAST_USED_TRANSLATION_LANG = "last_used_translation_lang";
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final Context context;
    public final Language currentLanguage;
    public ArticleOrigin mode;
    public MyLibraryItem source;
    public Article article;
    public OnLanguageSelectedListener listener;
    /**
     * -1 selects the default dialog theme.
     */
    public int themeId = -1;
    /**
     * Set when the dialog had to wait for default locales; the settings callback then clears it
     * and calls showLanguageDialog again.
     */
    private boolean waitingForDefaults;

    public TranslationLanguagePicker(Context context, Language currentLanguage) {
        this.context = context;
        this.currentLanguage = currentLanguage;
    }

    public void showLanguageDialog() {
        final Language language;

        // With no language data, the config request is started and added to disposables, and this
        // call ends without a dialog.
        if (languages == null) {
            final io.reactivex.Single single = ImageUrlRepository.getClientConfig()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

            final io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver(new TranslationConsumer(3, this), new ErrorLogConsumerWithCode(1));
            single.subscribe(observer);
            disposables.add(observer);
            return;
        } else {
            languages.languages.forEach(new LanguageNameSetter(languages));
        }

        // The settings request starts whenever default locales are missing, even when this call
        // does not end up using them.
        if (defaultLocales == null) {
            final io.reactivex.Single single;
            final io.reactivex.functions.Consumer onLocales = value -> {
                ((io.reactivex.functions.Consumer) new DefaultLocalesConsumer()).accept(value);
                // A dialog that waited for the default locales is shown now.
                if (waitingForDefaults) {
                    waitingForDefaults = false;
                    showLanguageDialog();
                }
            };

            final Service service = ServiceCursorHelper.currentService();

            single = new ApiRequest(service, "user/settings").get()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());


            final io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver(onLocales, new ErrorConsumer(1));
            single.subscribe(observer);
            disposables.add(observer);
        }

        // The source language comes from the library item in PelriDor and TextView modes,
        // otherwise from the article, and only when neither is present from the default locales.
        if ((mode == ArticleOrigin.PelriDor || mode == ArticleOrigin.TextView)
                && source != null) {
            language = languages.getLanguage(source.displayName);
        } else if (article != null) {
            language = languages.getLanguage(article.subtitle);
        } else {
            if (defaultLocales == null) {
                // The dialog is shown once the default locales have loaded.
                waitingForDefaults = true;
                return;
            }
            // Maps each default locale code to a known language, dropping codes with no match.
            final HashSet<Language> defaultLanguages = new HashSet<>();
            if (defaultLocales != null) {
                for (String code : (HashSet<String>) defaultLocales) {
                    final Language l = languages.getLanguage(code);
                    if (l != null) {
                        defaultLanguages.add(l);
                    }
                }
            }

            if (defaultLanguages.isEmpty()) {
                Toast.makeText(context, R.string.language_not_supported, Toast.LENGTH_LONG).show();
                return;
            } else {
                // Merge the sub-languages of all default locales into one list.
                final LanguageItem languageItem = new LanguageItem();
                // HashSet order is unspecified, so any default language may seed the list. Each
                // other language adds only sub-languages not already present, e.g. [en, fr] then
                // [fr, de] gives [en, fr, de] before sorting.
                final Language first = defaultLanguages.iterator().next();
                languageItem.subLanguages = new LinkedList<>(first.subLanguages);
                defaultLanguages.remove(first);

                for (Language l : defaultLanguages) {
                    List<Language> subLanguages = new ArrayList<>(l.subLanguages);
                    subLanguages.removeAll(languageItem.subLanguages);
                    languageItem.subLanguages.addAll(subLanguages);
                }

                final LinkedList<Language> subLanguages = languageItem.subLanguages;

                Collator collator = Collator.getInstance();
                // At SECONDARY strength the collator ignores case differences but not accents.
                collator.setStrength(Collator.SECONDARY);
                Collections.sort(subLanguages, new CollatorComparator(collator, 1));
                language = languageItem;
            }
        }

        // Reached when the source language has no entry in the language data.
        if (language == null) {
            Toast.makeText(context, R.string.language_not_supported, Toast.LENGTH_LONG).show();
            return;
        }

        final AppContext c = AppContext.Companion.current();

        Language lastSelectedLanguage = null;
        List<Language> subLanguages = new ArrayList<>();
        // Orders the list as the current language first, then the last used one, then the rest in
        // source order. For example, current fr, last used de and subs [en, de, es] give [fr, de,
        // en, es].
        final String lastTranslationLang = c.getUserSettings().sharedPreferences.getString(LAST_USED_TRANSLATION_LANG, "");
        for (Language subLanguage : language.subLanguages) {
            if (lastTranslationLang.equalsIgnoreCase(subLanguage.code)) {
                lastSelectedLanguage = subLanguage;
                continue;
            }
            subLanguages.add(subLanguage);
        }
        if (lastSelectedLanguage != null)
            subLanguages.add(0, lastSelectedLanguage);
        if (currentLanguage != null)
            subLanguages.add(0, currentLanguage);

        // Labels are built in list order, so the index LanguageClickListener receives matches the
        // same list.
        final String[] items = new String[subLanguages.size()];
        int i = 0;
        for (Language s : subLanguages)
            items[i++] = s.displayName;

        final int theme = themeId == -1 ? R.style.Theme_Pressreader_Light_Dialog_NoActionBar : themeId;
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, theme);
        builder.setTitle(R.string.translate);
        builder.setItems(items, new LanguageClickListener(this, (ArrayList) subLanguages, language));
        builder.setOnDismissListener(new DismissListener(this));
        final AlertDialog dialog = builder.create();
        // Gives accessibility services a description of the language list.
        dialog.getListView().setContentDescription(dialog.getContext().getString(R.string.translation_languages_dialog_list_view_content_description));
        dialog.show();
    }

    public interface OnLanguageSelectedListener {
        void onLanguageSelected(TranslationLanguages.Language l);
    }
}
