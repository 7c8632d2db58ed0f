/*
 * Reads a gift campaign from a JSON object into mostly final fields, and passes every key to
 * JsonHelper in lower case (each name is written in PascalCase and run through toLowerCase). The
 * nested objects for gift item, user, theme, owner and offer are fetched first, and colours are
 * fetched from inside theme; each field is then read with an empty string or zero as its fallback.
 * A gift type of 1 also builds a NewspaperInfo from the issue key, and a video ad object, when
 * present, yields a VideoAdInfo holding its provider.
 */
package app.activity;

import json.JsonHelper;

import android.graphics.Color;
import android.text.TextUtils;

import app.article2.Issue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

final public class CampaignInfo {

    public final String campaignId;
    public final int status;
    public final boolean canShare;
    public final boolean canManage;
    public final String buttonColor;
    public final String motto;
    public final int width;
    public final int height;
    public final String nickname;
    public final String photoUrl;
    public final int giftType;
    public final String background;
    public final int textColor;
    public final int claimsRemaining;
    public NewspaperInfo issue;
    public VideoAdInfo videoAd;
    public String text;
    public String logoImageId;
    public String coverFileId;
    public boolean claimed;

    /** The cover image, as the gift card's loader names it: the cover's file id, made absolute against the image server once loaded. */
    public String getImageUrl() {
        return coverFileId;
    }

    /**
     * Writes the same field that getImageUrl reads, so after this call coverFileId holds whatever
     * URL was passed instead of the raw file id.
     */
    public void setImageUrl(String imageUrl) {
        coverFileId = imageUrl;
    }

    /**
     * Every lookup key is lower-cased before use, so "CampaignId" is looked up as "campaignid" and
     * "Cover.FileId" as "cover.fileid".
     */
    public CampaignInfo(JsonObject data) {
        JsonObject giftItem;
        JsonObject user;
        JsonObject theme;
        JsonObject colors;
        JsonObject owner;
        JsonObject offer;

        this.campaignId = JsonHelper.getString(data, "CampaignId".toLowerCase(), "");
        giftItem = JsonHelper.getObject("GiftItem".toLowerCase(), data);
        user = JsonHelper.getObject("User".toLowerCase(), data);
        theme = JsonHelper.getObject("Theme".toLowerCase(), data);
        // Colours are looked up inside the theme object, so this must follow the theme lookup.
        colors = JsonHelper.getObject("Colors".toLowerCase(), theme);
        owner = JsonHelper.getObject("Owner".toLowerCase(), data);
        offer = JsonHelper.getObject("Offer".toLowerCase(), data);

        this.status = JsonHelper.getInt(data, "Status".toLowerCase(), 0);
        this.claimed = JsonHelper.getBoolean(user, "Claimed".toLowerCase());
        this.canShare = JsonHelper.getBoolean(user, "CanShare".toLowerCase());
        this.canManage = JsonHelper.getBoolean(user, "CanManage".toLowerCase());
        JsonHelper.getBoolean(user, "Following".toLowerCase());
        JsonHelper.getString(owner, "ProfileId".toLowerCase(), "");

        this.coverFileId = JsonHelper.getString(theme, "Cover.FileId".toLowerCase(), "");

        this.background = JsonHelper.getString(colors, "Background".toLowerCase(), "");

        final String textColor = JsonHelper.getString(colors, "Text".toLowerCase(), "");

        // An empty or missing text colour falls back to black; any other string goes to
        // Color.parseColor, which throws IllegalArgumentException for a value it cannot parse, and
        // that exception escapes the constructor.
        this.textColor = TextUtils.isEmpty(textColor) ? Color.BLACK : Color.parseColor(textColor);

        this.buttonColor = JsonHelper.getString(colors, "Buttons".toLowerCase(), "");

        // The offer's text, motto and logo id are trimmed, so whitespace around the server values
        // is dropped.
        this.text = JsonHelper.getString(offer, "Text".toLowerCase(), "").trim();
        this.motto = JsonHelper.getString(offer, "Motto".toLowerCase(), "").trim();
        this.logoImageId = JsonHelper.getString(offer, "logoImageId".toLowerCase(), "").trim();

        // The first-page size comes from inside the gift item, and width and height default to 0.
        JsonObject firstPage = JsonHelper.getObject("FirstPage".toLowerCase(), giftItem);
        this.width = JsonHelper.getInt(firstPage, "Width".toLowerCase(), 0);
        this.height = JsonHelper.getInt(firstPage, "Height".toLowerCase(), 0);

        this.nickname = JsonHelper.getString(owner, "Nickname".toLowerCase(), "");
        this.photoUrl = JsonHelper.getString(owner, "PhotoUrl".toLowerCase(), "");

        // claimsRemaining reads "remaining" from the nested "claims" object and defaults to 0.
        this.claimsRemaining = JsonHelper.getInt(JsonHelper.getObject("Claims".toLowerCase(), data), "Remaining".toLowerCase(), 0);
        this.giftType = JsonHelper.getInt(giftItem, "GiftType".toLowerCase(), 0);

        // Only gift type 1 sets issue; for any other type the field stays null.
        if (1 == giftType) {
            // Gift issue
            String issueKey = JsonHelper.getString(giftItem, "IssueKey".toLowerCase(), "");
            NewspaperInfo info = new NewspaperInfo();
            // The first four characters of the issue key become the name, so a key starting "abcd"
            // gives the name "abcd"; an empty key leaves the name null.
            info.name = !TextUtils.isEmpty(issueKey) ? issueKey.substring(0, 4) : null;
            // The date is parsed from the whole key, not just the part after the name.
            info.date = Issue.parseIssueDate(issueKey);
            this.issue = info;
        }

        JsonElement video = JsonHelper.getObject("VideoAd".toLowerCase(), data);
        // A VideoAdInfo is created only for an object value; otherwise videoAd stays null.
        if (video != null && video.isJsonObject()) {
            VideoAdInfo v = new VideoAdInfo();
            v.provider = JsonHelper.getString(video, "provider".toLowerCase(), "");
            JsonHelper.getInt(video, "minWatchingTime".toLowerCase(), 0);

            if (v.provider.equals("SpotX")) {
                JsonHelper.getString(video, "parameters.channel".toLowerCase(), "");

            } else if (v.provider.equals("YouTube")) {
                JsonHelper.getString(video, "parameters.videoId".toLowerCase(), "");

            }

            this.videoAd = v;
        }
    }

    /**
     * Holds only the provider string read from the campaign's video ad object.
     */
    public static final class VideoAdInfo {

        public String provider;

    }

}
