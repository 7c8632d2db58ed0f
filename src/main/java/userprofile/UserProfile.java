/*
 * Holds a user's public profile fields, built empty, from a nickname and photo URL, or from a JSON
 * object. The JSON constructor accepts two key casings: PascalCase when "Nickname" is present,
 * camelCase otherwise. It falls back from a profile id to a profile name, and from an explicit
 * current-user flag to comparing the account number with the current service's.
 */
package userprofile;

import com.google.gson.JsonElement;

import app.gallery.ServiceCursorHelper;
import json.JsonHelper;

public final class UserProfile {

    public boolean privateProfile;
    public String nickname;
    public String profileId;
    public String photoUrl;
    public boolean followedByCurrentUser;
    public boolean currentUser;

    public UserProfile() {
    }

    public UserProfile(String nickname, String photoUrl) {
        // The nickname doubles as the profile id in this constructor.
        this.profileId = nickname;
        this.nickname = nickname;
        this.photoUrl = photoUrl;
    }

    public UserProfile(JsonElement jsonElement) {
        this();
        // getAsJsonObject throws if the element is not a JSON object; the presence of "Nickname"
        // alone decides which casing is read.
        if (jsonElement.getAsJsonObject().has("Nickname")) {
            this.privateProfile = JsonHelper.getBoolean(jsonElement, "IsProfilePrivate");
            this.nickname = JsonHelper.getString(jsonElement, "Nickname", "");
            // ProfileId wins over ProfileName; with neither present, profileId stays null while
            // nickname and photoUrl fall back to "".
            if (jsonElement.getAsJsonObject().has("ProfileId")) {
                this.profileId = JsonHelper.getString(jsonElement, "ProfileId", "");
            } else if (jsonElement.getAsJsonObject().has("ProfileName")) {
                this.profileId = JsonHelper.getString(jsonElement, "ProfileName", "");
            }
            this.photoUrl = JsonHelper.getString(jsonElement, "PhotoUrl", "");
            JsonHelper.getString(jsonElement, "Location", "");
            this.followedByCurrentUser = JsonHelper.getBoolean(jsonElement, "FollowedByCurrentUser");
            // An explicit IsCurrentUser flag wins; otherwise AccountNumber is compared with the
            // current service's account number, and only when a service exists. With neither,
            // currentUser stays false.
            if (jsonElement.getAsJsonObject().has("IsCurrentUser")) {
                this.currentUser = JsonHelper.getBoolean(jsonElement, "IsCurrentUser");
            } else if (jsonElement.getAsJsonObject().has("AccountNumber") && ServiceCursorHelper.currentService() != null) {
                this.currentUser = JsonHelper.getLong(jsonElement, "AccountNumber", 0L) == ServiceCursorHelper.currentService().accountNumber;
            }
        } else {
            // The same fields are read with camelCase keys, in the same order of fallback.
            this.privateProfile = JsonHelper.getBoolean(jsonElement, "isProfilePrivate");
            this.nickname = JsonHelper.getString(jsonElement, "nickname", "");
            if (jsonElement.getAsJsonObject().has("profileId")) {
                this.profileId = JsonHelper.getString(jsonElement, "profileId", "");
            } else if (jsonElement.getAsJsonObject().has("profileName")) {
                this.profileId = JsonHelper.getString(jsonElement, "profileName", "");
            }
            this.photoUrl = JsonHelper.getString(jsonElement, "photoUrl", "");
            JsonHelper.getString(jsonElement, "location", "");
            this.followedByCurrentUser = JsonHelper.getBoolean(jsonElement, "followedByCurrentUser");
            if (jsonElement.getAsJsonObject().has("isCurrentUser")) {
                this.currentUser = JsonHelper.getBoolean(jsonElement, "isCurrentUser");
            } else if (jsonElement.getAsJsonObject().has("accountNumber") && ServiceCursorHelper.currentService() != null) {
                this.currentUser = JsonHelper.getLong(jsonElement, "accountNumber", 0L) == ServiceCursorHelper.currentService().accountNumber;
            }
        }
    }

}
