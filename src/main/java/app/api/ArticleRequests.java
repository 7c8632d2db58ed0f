/*
 * Builds the GET request for articles/GetItems from a set of article ids, a view type and optional
 * extra query parameters, and returns the request's Single. Key pairs an Article with an id; the
 * static items list holds such keys for any caller.
 */
package app.api;

import io.reactivex.Single;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import app.article2.Article;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

public final class ArticleRequests {
    public static final ArrayList<Key> items = new ArrayList<>();

    public static Single buildArticlesRequest(Service service,
                                              final HashSet<String> idList,
                                              final String articleType,
                                              final Map<String, String> queryParams) {

        final ApiRequest apiRequest = new ApiRequest(service, "articles/GetItems");
        StringBuilder articlesBuffer = new StringBuilder();
        // Every id is followed by a comma, so ids a and b give "a,b," with a trailing comma. The
        // order follows the HashSet's unspecified iteration order, and an empty set gives "".
        for (final String id : idList) {
            articlesBuffer.append(id).append(",");
        }
        apiRequest.addQueryParameter("articles", articlesBuffer.toString());
        // These fixed parameters are added before viewType and before any caller-supplied ones.
        apiRequest.addQueryParameter("pages", "");
        apiRequest.addQueryParameter("options", "1");
        apiRequest.addQueryParameter("comment", "LatestByAll");

        apiRequest.addQueryParameter("viewType", articleType);

        // A null map skips the extra parameters. Otherwise each name is added with its value after
        // the fixed ones.
        if (queryParams != null) {
            for (String name : queryParams.keySet()) {
                apiRequest.addQueryParameter(name, queryParams.get(name));
            }
        }

        Single single = apiRequest.get();
        return single;
    }

    public static final class Key {
        public final String id;
        public final Article article;

        public Key(Article article, String id) {
            this.id = id;
            this.article = article;
        }

        /**
         * Two keys are equal when the ids match and the other key's article getName() equals this
         * key's article preferredName field. A null id or article on the other key throws
         * NullPointerException.
         */
        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (other != null && Key.class == other.getClass()) {
                Key otherKey = (Key) other;
                if (!otherKey.id.equals(this.id)) {
                    return false;
                } else {
                    return otherKey.article.getName().equals(this.article.preferredName);
                }
            } else {
                return false;
            }
        }
    }
}
