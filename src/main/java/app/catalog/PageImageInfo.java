package app.catalog;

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
        /**
         * Waits for the first config, then turns it into a thumbnail URL for the given id and
         * height.
         */
        public static mu.r_2 createRequest(final int height, final String cid3) {
            wu.a_2 configSubject = ConfigCache.getConfigSubject();

            lu.h_2 firstConfig = new lu.h_2<>(configSubject);
            ThumbnailUrlFunction function = new ThumbnailUrlFunction(cid3, height);

            mu.r_2 single = new mu.r_2<>(firstConfig, function);
            return single;
        }
    }
}
