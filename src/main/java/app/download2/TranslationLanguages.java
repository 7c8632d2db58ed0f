/*
 * Parses the translation configuration JSON into a list of languages sorted by name, plus a
 * code-keyed map of the same objects. Each language lists the codes it can pair with. On first
 * request, getLanguage turns those codes into Language objects, making named placeholders for
 * codes not in the map, and caches the sorted list on the language. A false enable flag in the
 * JSON is saved to the translation preferences.
 */
package app.download2;

import android.content.SharedPreferences;

import app.di.AppComponent3;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.nationalpost.android.R;

import app.catalog.CollatorComparator;

import java.io.Serializable;
import java.text.Collator;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

public final class TranslationLanguages {
    public final LinkedList<Language> languages = new LinkedList();
    /**
     * Code-keyed index holding the same objects as languages. LanguageNameSetter also puts entries
     * here, replacing any entry with the same code.
     */
    public final HashMap languageMap = new HashMap();

    /**
     * Returns null for unknown codes. subLanguages is built once per language, so later changes to
     * the map do not show up in a list that was already expanded.
     */
    public final TranslationLanguages.Language getLanguage(String code) {
        TranslationLanguages.Language language = (TranslationLanguages.Language) this.languageMap.get(code);
        if (language != null && language.subLanguages == null) {
            String[] pairs = language.pairs;
            language.subLanguages = new LinkedList();
            int count = pairs.length;

            for (int i = 0; i < count; ++i) {
                String pairCode = pairs[i];
                TranslationLanguages.Language pair = (TranslationLanguages.Language) this.languageMap.get(pairCode);
                // A code with no entry gets a placeholder whose pairs is null. Placeholders are
                // not added to the map.
                if (pair == null) {
                    String name;
                    if ("zt".equals(pairCode)) {
                        name = AppComponent3.current().appContext.getString(R.string.languages_zt);
                    } else {
                        // Uses the default locale, so "de" shows as "German" on an English device.
                        name = (new Locale(pairCode)).getDisplayName();
                    }

                    pair = new TranslationLanguages.Language(pairCode, name, null);
                }

                language.subLanguages.add(pair);
            }

            Collator collator = Collator.getInstance();
            // Strength 1 is Collator.SECONDARY: base letters and accents count, but case
            // differences are ignored.
            collator.setStrength(1);
            Collections.sort(language.subLanguages, new CollatorComparator(collator, 1));
        }

        return language;
    }

    public TranslationLanguages(JsonObject jsonSource) {
        TranslationLanguages.Language language;
        SharedPreferences settings = AppComponent3.current().appContext.getSharedPreferences("translation", 0);
        try {
            // Only a false value is written, so a true value leaves any earlier false setting in
            // place. A missing enable key throws and ends in the catch below.
            if (!jsonSource.getAsJsonPrimitive("enable").getAsBoolean()) {
                settings.edit().putBoolean("enabled", false).apply();
            }

            Iterator itr = jsonSource.getAsJsonObject("languages").entrySet().iterator();

            while (itr.hasNext()) {

                Map.Entry<String, JsonElement> entry = (Map.Entry) itr.next();
                JsonObject langElement = entry.getValue().getAsJsonObject();
                JsonArray pairsElement = langElement.getAsJsonArray("pairs");
                int pairsElementLength = pairsElement.size();
                String[] val = new String[pairsElementLength];

                for (int i = 0; i < pairsElement.size(); ++i) {
                    val[i] = pairsElement.get(i).getAsString();
                }

                language = new TranslationLanguages.Language(entry.getKey(), langElement.get("name").getAsString(), val);
                this.languages.add(language);
                this.languageMap.put(entry.getKey(), language);
            }

            Collator collator = Collator.getInstance();
            collator.setStrength(1);
            Collections.sort(this.languages, new CollatorComparator(collator, 1));
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }

    }

    public static final class LanguageItem extends Language {
    }

    public static class Language implements Serializable {
        public String code;
        public String displayName;
        public String[] pairs;
        public LinkedList<Language> subLanguages;

        public Language(String code, String displayName, String[] pairs) {
            this.code = code;
            this.displayName = displayName;
            this.pairs = pairs;
        }

        public Language() {
        }

        @Override
        public final boolean equals(Object other) {
            boolean result;
            // Equality depends only on code, so display name and pairs are ignored. The other
            // object's code must be non-null.
            if (other instanceof TranslationLanguages.Language && ((TranslationLanguages.Language) other).code.equals(this.code)) {
                result = true;
            } else {
                result = false;
            }

            return result;
        }
    }
}
