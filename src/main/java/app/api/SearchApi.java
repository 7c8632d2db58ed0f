package app.api;

import io.reactivex.Single;

import android.text.TextUtils;

import app.gallery.ServiceCursorHelper;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

public final class SearchApi {
    /**
     * Asks for up to count suggestions matching key from the current service.
     */
    public static mu.r_2 getRecommendations(int count, final String key) {
        final Service service = ServiceCursorHelper.currentService();
        ApiRequest request = new ApiRequest(service, "fts/GetRecommendation");
        request.addQueryParameter("pattern", key);
        request.addQueryParameter("rowCount", String.valueOf(count));

        Single response = request.get();
        return new mu.r_2<>(response, new SearchTermListParser());
    }

    /**
     * The history request always sets useContentProxy to true.
     */
    public static mu.r_2 getSearchHistory(int searchArea, final int rowCount, final String searchPattern) {
        final Service service = ServiceCursorHelper.currentService();
        final ApiRequest request = new ApiRequest(service, "fts/GetHistory");
        request.addQueryParameter("useContentProxy", String.valueOf(true));
        request.addQueryParameter("SearchArea", String.valueOf(searchArea));
        request.addQueryParameter("pattern", searchPattern);
        request.addQueryParameter("rowCount", String.valueOf(rowCount));

        Single response = request.get();
        return new mu.r_2<>(response, new ItemListMapper());
    }

    /**
     * The response is wrapped in hu.k_2, whose behavior is not shown here.
     */
    public static hu.k_2 removeSearchHistory(int searchArea) {
        final Service service = ServiceCursorHelper.currentService();
        ApiRequest request = new ApiRequest(service, "fts/RemoveHistory");
        request.addQueryParameter("SearchArea", String.valueOf(searchArea));

        Single response = request.get();
        return new hu.k_2<>(response);
    }

    public static final class SearchTerm {
        public final String text;

        public SearchTerm(String text) {
            this.text = text;
        }

        @Override
        public final String toString() {
            // Empty or null text falls back to the default Object string.
            return !TextUtils.isEmpty(text) ? text : super.toString();
        }
    }
}
