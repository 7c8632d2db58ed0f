/*
 * Turns an error response body and HTTP status into an exception whose message is meant for the
 * user. The constructor starts from a generic network-error string and replaces it with the body's
 * Message or message field when the body is a JSON object. It then records resourceKey and lets
 * localizeMessage() swap a few known server keys, and one known message, for app strings.
 * getMessage() returns the result.
 */
package com.evsanor.pressreader.android.core.net.exception;

import logging.Logger2;

import android.content.Context;

import app.di.AppComponent3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.nationalpost.android.R;

import json.JsonHelper;


public class JsonException extends Exception {

    public final int statusCode;
    public String userMessage;
    public String resourceKey;

    public JsonException(String body, int code) {
        Context context = AppComponent3.current().appContext;
        statusCode = code;
        userMessage = context.getString(R.string.error_network_error);
        // Only bodies beginning with "{" are parsed, so a leading space, a JSON array or an HTML
        // page keeps the generic message.
        if (body != null && body.startsWith("{")) {
            try {
                JsonElement parse = new JsonParser().parse(body);
                if (parse.isJsonObject()) {
                    if (parse.getAsJsonObject().has("Message")) {
                        // Message takes precedence over message; if getAsString() throws on an
                        // object or array value, the catch keeps the default text and skips
                        // resourceKey and localization.
                        userMessage = parse.getAsJsonObject().get("Message").getAsString();
                    } else if (parse.getAsJsonObject().has("message")) {
                        userMessage = parse.getAsJsonObject().get("message").getAsString();
                    }
                    JsonObject asJsonObject = parse.getAsJsonObject();
                    resourceKey = JsonHelper.getString(asJsonObject, "resourceKey", "");
                    localizeMessage(asJsonObject, context);
                }
            } catch (Exception e) {
                Logger2.Tree tree = Logger2.tree;
                tree.tag("JsonException");
                tree.exception(e);
            }
        }
    }

    public final void localizeMessage(JsonObject jsonObject, Context context) {
        if (jsonObject.has("resourceKey") && !jsonObject.get("resourceKey").isJsonNull()) {
            // Unknown resource keys leave the server's message as it was.
            if (jsonObject.get("resourceKey").getAsString().equals("Accounting.Validators.NicknameUniqueValidator.ErrorMessage")) {
                userMessage = context.getString(R.string.error_nickname_exists);
            } else if (jsonObject.get("resourceKey").getAsString().equals("Accounting.Validators.LogonEmailUniqueValidator.ErrorMessage")) {
                userMessage = context.getString(R.string.error_email_exists);
            } else if (jsonObject.get("resourceKey").getAsString().equals("Accounting.Validators.LogonEmailValid.ErrorMessage")) {
                userMessage = context.getString(R.string.error_invalid_email);
            }
        }
        // This check runs whether or not a resourceKey matched, so a bare "IssuesIsInArchive"
        // message is also replaced.
        if ("IssuesIsInArchive".equals(userMessage)) {
            userMessage = context.getString(R.string.error_issue_is_archive);
        }
    }

    @Override
    public final String getMessage() {
        return userMessage;
    }
}
