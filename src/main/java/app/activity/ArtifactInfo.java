/*
 * Builds an ArtifactInfo from a JSON object that uses either PascalCase keys (ArtifactId,
 * PreviewMeta, VideoMeta) or camelCase keys (artifactId, previewMeta, videoMeta), and checks the
 * PascalCase form first. When a video meta object is found, the result is a VideoAttachment, and
 * applyVideoMeta runs after the common fields are filled. The screen width is read once, when the
 * class loads, from the app context.
 */
package app.activity;

import json.JsonHelper;

import app.di.AppComponent3;

import com.google.gson.JsonObject;

import dimens.DeviceUtils;

public class ArtifactInfo {

    /**
     * Evaluated once at class initialisation, so AppComponent3.current() must already be available
     * the first time ArtifactInfo is touched; later screen changes are not reflected.
     */
    public static final int screenWidth = DeviceUtils.getScreenSize(
            AppComponent3.current().appContext.getApplicationContext()
    ).x;
    public String objectId;
    public long artifactId;
    public String previewUrl;
    public int previewWidth;
    public int previewHeight;

    public ArtifactInfo() {
    }

    /**
     * Returns null when neither ArtifactId nor artifactId is present. Missing strings fall back to
     * "" and the id falls back to 0. The preview size stays 0 by 0 unless a preview meta object
     * supplies it, so a camelCase object with artifactId 7 and no previewMeta yields artifactId 7
     * and size 0 by 0.
     */
    public static ArtifactInfo parseArtifact(JsonObject json) {
        ArtifactInfo a = null;
        String artifactIdName = "ArtifactId";
        if (json.has(artifactIdName)) {
            boolean isVideoAttachment;
            JsonObject videoMeta = JsonHelper.getObject("VideoMeta", json);
            isVideoAttachment = videoMeta != null;
            // The subtype is picked before any field is set, because the video data is applied to
            // the same instance afterwards.
            a = isVideoAttachment ? new VideoAttachment() : new ArtifactInfo();
            a.objectId = JsonHelper.getString(json, "ObjectId", "");
            a.artifactId = JsonHelper.getLong(json, artifactIdName, 0L);
            a.previewUrl = JsonHelper.getString(json, "PreviewUrl", "");
            JsonObject previewMeta = JsonHelper.getObject("PreviewMeta", json);
            if (previewMeta != null) {
                a.previewWidth = JsonHelper.getInt(previewMeta, "Width", 0);
                a.previewHeight = JsonHelper.getInt(previewMeta, "Height", 0);
            }
            if (isVideoAttachment)
                a.applyVideoMeta(videoMeta);
            return a;
        } else if (json.has("artifactId")) {
            boolean isVideoAttachment;
            JsonObject videoMeta = JsonHelper.getObject("videoMeta", json);
            isVideoAttachment = videoMeta != null;
            a = isVideoAttachment ? new VideoAttachment() : new ArtifactInfo();
            a.objectId = JsonHelper.getString(json, "objectId", "");
            a.artifactId = JsonHelper.getLong(json, "artifactId", 0L);
            a.previewUrl = JsonHelper.getString(json, "previewUrl", "");
            JsonObject previewMeta = JsonHelper.getObject("previewMeta", json);
            if (previewMeta != null) {
                a.previewWidth = JsonHelper.getInt(previewMeta, "width", 0);
                a.previewHeight = JsonHelper.getInt(previewMeta, "height", 0);
            }
            if (isVideoAttachment)
                a.applyVideoMeta(videoMeta);
        }
        return a;
    }

    /**
     * Does nothing in this class; the parse calls it only on instances built for a present video
     * meta object.
     */
    public void applyVideoMeta(JsonObject meta) {

    }

    public ArtifactInfo(int unused) {
    }

}
