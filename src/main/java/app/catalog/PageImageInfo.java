/*
 * Gson model of a page image: its width and height plus a colour and a white image id. A nested
 * helper builds a thumbnail URL from the first config value.
 */
package app.catalog;

import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;

import com.google.gson.annotations.SerializedName;

import app.activity.ConfigCache;

public class PageImageInfo {
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public  int height;
    @SerializedName("colorImageId")
    public String colorImageId;
    @SerializedName("whiteImageId")
    public String whiteImageId;

    public static final class ImageRequestFactory {
        public static Single createRequest(final int height, final String cid3) {
            BehaviorSubject configSubject = ConfigCache.getConfigSubject();

            // firstOrError takes the subject's current value, or its next one, and errors if the
            // subject completes without emitting.
            Single firstConfig = configSubject.firstOrError();
            ThumbnailUrlFunction function = new ThumbnailUrlFunction(cid3, height);

            Single single = firstConfig.map(function);
            return single;
        }
    }
}
