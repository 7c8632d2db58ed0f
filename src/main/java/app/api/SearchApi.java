/*
 * Search endpoints on the current service: recommendations and history are GET requests whose JSON
 * arrays are mapped to SearchTerm and HistoryEntry lists, and history removal reports only success
 * or failure.
 */
package app.api;

import io.reactivex.Completable;

import io.reactivex.Single;

import android.text.TextUtils;

import app.gallery.ServiceCursorHelper;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

public final class SearchApi {
    public static Single getRecommendations(int count, final String key) {
        // The service is captured when this method runs.
        final Service service = ServiceCursorHelper.currentService();
        ApiRequest request = new ApiRequest(service, "fts/GetRecommendation");
        request.addQueryParameter("pattern", key);
        // rowCount is sent as decimal text, and key is sent unchanged under pattern.
        request.addQueryParameter("rowCount", String.valueOf(count));

        Single response = request.get();
        return response.map(new SearchTermListParser());
    }

    public static Single getSearchHistory(int searchArea, final int rowCount, final String searchPattern) {
        final Service service = ServiceCursorHelper.currentService();
        final ApiRequest request = new ApiRequest(service, "fts/GetHistory");
        // Parameter names are sent exactly as written, mixed case included, e.g. SearchArea next
        // to pattern.
        request.addQueryParameter("useContentProxy", String.valueOf(true));
        request.addQueryParameter("SearchArea", String.valueOf(searchArea));
        request.addQueryParameter("pattern", searchPattern);
        request.addQueryParameter("rowCount", String.valueOf(rowCount));

        Single response = request.get();
        return response.map(new ItemListMapper());
    }

    /**
     * The response is turned into a Completable.
     */
    public static Completable removeSearchHistory(int searchArea) {
        final Service service = ServiceCursorHelper.currentService();
        ApiRequest request = new ApiRequest(service, "fts/RemoveHistory");
        request.addQueryParameter("SearchArea", String.valueOf(searchArea));

        Single response = request.get();
        // Completes when the Single succeeds, dropping its value; an error passes through.
        return Completable.fromSingle(response);
    }

    public static final class SearchTerm {
        public final String text;

        public SearchTerm(String text) {
            this.text = text;
        }

        @Override
        public final String toString() {
            // Null or empty text falls back to Object.toString, which gives the class name and
            // hash code.
            return !TextUtils.isEmpty(text) ? text : super.toString();
        }
    }
}
