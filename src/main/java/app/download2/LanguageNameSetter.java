/*
 * Consumer that gives a translation language a display name in the default locale and records it
 * in the owner's code-keyed map.
 */
package app.download2;

import java.util.Locale;
import java.util.function.Consumer;

public final class LanguageNameSetter implements Consumer {
    public final TranslationLanguages owner;

    public LanguageNameSetter(TranslationLanguages owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object item) {
        TranslationLanguages.Language language = (TranslationLanguages.Language) item;
        TranslationLanguages languages = this.owner;
        String localizedName = Locale.forLanguageTag(language.code).getDisplayName(Locale.getDefault());
        // Capitalizes only the first character, so "français" becomes "Français". An empty display
        // name would make substring throw.
        language.displayName = localizedName.substring(0, 1).toUpperCase() + localizedName.substring(1);
        languages.languageMap.put(language.code, language);
    }
}
