/*
 * Reads the welcome title, body and complimentary access remaining time from a JSON object into a
 * NotificationTitlesDto, leaving its first four fields null.
 */
package app.api;

import io.reactivex.functions.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import app.dalravan.NotificationTitlesDto;
import logging.Logger2;

public final class WelcomeMessageParser implements Function<JsonElement, NotificationTitlesDto> {

    @Override
    public final NotificationTitlesDto apply(final JsonElement data) {

        final JsonElement element = data;
        if (element != null && element.isJsonObject()) {
            final JsonObject o = element.getAsJsonObject();
            // A missing key throws NullPointerException, and a JSON null value throws on
            // getAsString. Either way the error is logged and null is returned, just as for null
            // or non-object input.
            try {
                String title = o.get("WelcomeMessageTitle").getAsString();
                String body = o.get("WelcomeMessageBody").getAsString();
                String remainingTime = o.get("ComplimentaryAccessRemainingTime").getAsString();
                return new NotificationTitlesDto(null, null, null, null, title, body, remainingTime);
            } catch (Exception e) {
                Logger2.log(e);
            }
        }
        return null;

    }
}
