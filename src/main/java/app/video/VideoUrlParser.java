package app.video;

import android.net.Uri;

import java.util.List;

/** Reads the host's video id out of a video link that a reader pastes into a comment. */
public final class VideoUrlParser {
    private VideoUrlParser() {
    }

    /**
     * "https://www.youtube.com/watch?v=abc", "https://youtu.be/abc" and ".../embed/abc" give the
     * YouTube id "abc"; "https://vimeo.com/123" and "https://player.vimeo.com/video/123" give the
     * Vimeo id "123"; any other link is a plain video file with no id.
     */
    public static VideoInfo parse(String url) {
        Uri uri = Uri.parse(url == null ? "" : url.trim());
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase();
        List<String> path = uri.getPathSegments();
        if (host.endsWith("youtube.com") || host.endsWith("youtube-nocookie.com")) {
            String id = uri.isHierarchical() ? uri.getQueryParameter("v") : null;
            if (id == null && path.size() >= 2 && ("embed".equals(path.get(0)) || "v".equals(path.get(0)) || "shorts".equals(path.get(0)))) {
                id = path.get(1);
            }
            return new VideoInfo(id, "1", null);
        }
        if (host.equals("youtu.be")) {
            return new VideoInfo(path.isEmpty() ? null : path.get(0), "1", null);
        }
        if (host.endsWith("vimeo.com")) {
            String id = null;
            for (String segment : path) {
                if (segment.matches("\\d+")) {
                    id = segment;
                    break;
                }
            }
            return new VideoInfo(id, "2", null);
        }
        return new VideoInfo(null, "0", null);
    }
}
