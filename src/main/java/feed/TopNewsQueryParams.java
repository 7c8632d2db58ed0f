/*
 * A plain HashMap of String to String, used as the request parameters type for Top News.
 */
package feed;

import java.util.HashMap;

public final class TopNewsQueryParams extends HashMap<String, String> {

    public TopNewsQueryParams() {
        super();
    }
}
