package app.article3;

import app.download2.TranslationLanguages;

/**
 * Contract for a source that reports its translated language ISO string and accepts requests to
 * translate into a given language.
 */
public interface TranslationSource {
    String getTranslatedLanguageIso();

    void requestTranslation(TranslationLanguages.Language language);
}
