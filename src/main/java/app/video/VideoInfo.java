package app.video;

/**
 * A video link as the comment service takes it: the video's id at its host, the host's kind
 * ("0" another video file, "1" YouTube, "2" Vimeo, as the reader's player kinds) and a preview
 * image. A value that the link does not give is null.
 */
public final class VideoInfo {
    public final String id;
    public final String metaType;
    public final String previewUrl;

    public VideoInfo(String id, String metaType, String previewUrl) {
        this.id = id;
        this.metaType = metaType;
        this.previewUrl = previewUrl;
    }
}
