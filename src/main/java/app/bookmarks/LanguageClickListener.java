/*
 * Handles a tap in the translation language dialog: looks up the chosen language, logs the choice,
 * saves it as last used and passes it to the picker's listener.
 */
package app.bookmarks;

import android.content.DialogInterface;

import app.di.AppContext;
import app.download2.TranslationLanguages.Language;

import java.util.ArrayList;
import java.util.List;

public final class LanguageClickListener implements DialogInterface.OnClickListener {
    public final TranslationLanguagePicker owner;
    public final List languages;
    public final Language selectedLanguage;

    public LanguageClickListener(TranslationLanguagePicker owner, ArrayList languages, Language selectedLanguage) {
        this.owner = owner;
        this.languages = languages;
        this.selectedLanguage = selectedLanguage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final TranslationLanguagePicker owner = this.owner;
        dialog.dismiss();

        // which indexes this list, so it must be in the same order as the dialog's item labels.
        final Language newLanguage = (Language) languages.get(which);

        final AppContext c = AppContext.Companion.current();

        // The event records the code of the source language item together with the chosen code.
        c.getEventStorage().onTranslationLanguageSelected(selectedLanguage.code, newLanguage.code);

        final Language currentLanguage = owner.currentLanguage;
        // The code is saved only when it differs from the current language's code, ignoring case.
        // With no current language, any non-empty code is saved, and the picker lists it near the
        // top next time.
        if (!newLanguage.code.equalsIgnoreCase(currentLanguage != null ? currentLanguage.code : "")) {
            c.getUserSettings().sharedPreferences.edit().putString(TranslationLanguagePicker.LAST_USED_TRANSLATION_LANG, newLanguage.code).apply();
        }

        if (owner.listener != null)
            owner.listener.onLanguageSelected(newLanguage);
    }
}
