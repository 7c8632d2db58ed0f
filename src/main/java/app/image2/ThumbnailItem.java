/*
 * A GlideUrl that downloads from the base URL plus the file id but caches under "thumbnail" plus
 * the file id, so cache entries depend only on the file id.
 */
package app.image2;

import com.bumptech.glide.load.model.GlideUrl;

import java.util.Objects;

final public class ThumbnailItem extends GlideUrl {

    public String thumbnailUrl;

    public ThumbnailItem(String imageUrl) {
        super(imageUrl);
    }

    /**
     * A base of "b/" and an id of "42" load "b/42" and cache under "thumbnail42".
     */
    public static ThumbnailItem create(String baseUrl, String fileId) {
        ThumbnailItem item;
        item = new ThumbnailItem(
                baseUrl + fileId
        );
        item.thumbnailUrl = "thumbnail" + fileId;
        return item;
    }

    /**
     * Returns thumbnailUrl, which is null for an item built with the public constructor rather
     * than with create.
     */
    @Override
    public String getCacheKey() {
        return thumbnailUrl;
    }

    /**
     * Equal only when the classes match, the GlideUrl equality holds and the thumbnail keys are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ThumbnailItem that = (ThumbnailItem) o;
        return Objects.equals(thumbnailUrl, that.thumbnailUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), thumbnailUrl);
    }

    @Override
    public String toString() {
        // Returns the superclass cache key (the image URL), not the thumbnailUrl field returned by
        // getCacheKey.
        return super.getCacheKey();
    }
}
