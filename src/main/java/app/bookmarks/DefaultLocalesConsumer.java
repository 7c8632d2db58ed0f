/*
 * Replaces the shared default locale set from a settings JSON response, keeping only the part
 * before the first hyphen. For example, "fr-CA" gives "fr", and "en-US" with "en-GB" collapse to
 * one "en". Without a DefaultLocales key, the set holds just "en".
 */
package app.bookmarks;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Consumer;

import java.util.HashSet;

public final class DefaultLocalesConsumer implements Consumer {
    public DefaultLocalesConsumer() {
    }

    @Override
    public void accept(Object v) {
        TranslationLanguagePicker.defaultLocales = new HashSet<>();
        final JsonObject response = ((JsonElement) v).getAsJsonObject();

        if (response.has("DefaultLocales")) {
            JsonArray array = response.getAsJsonArray("DefaultLocales");
            for (int i = 0; i < array.size(); ++i)
                TranslationLanguagePicker.defaultLocales.add(array.get(i).getAsString().split("-")[0]);
        } else
            TranslationLanguagePicker.defaultLocales.add("en");
    }
}
