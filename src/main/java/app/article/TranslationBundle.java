/*
 * Reads the TranslationLanguages.Language stored under ArticleFragment.translation from a Bundle;
 * returns null when the key is missing or holds another type.
 */
package app.article;

import android.os.Bundle;

import java.io.Serializable;

import app.download2.TranslationLanguages;

public final class TranslationBundle {
    public static Serializable getTranslation(Bundle bundle) {
        return bundle.getSerializable("ArticleFragment.translation", TranslationLanguages.Language.class);
    }
}
