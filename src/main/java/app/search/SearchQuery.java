/*
 * Wraps a search query as a JSON object with a "query" key. The two-argument form also sets "in"
 * to "Articles". toString gives the JSON text.
 */
package app.search;

import org.json.JSONException;
import org.json.JSONObject;

public final class SearchQuery
{
  public final JSONObject json = new JSONObject();

  /**
   * The int argument is not read here.
   */
  public SearchQuery(String paramString, int paramInt)
  {
    try
    {
      this.json.put("query", paramString);
      this.json.put("in", "Articles");
    }
    catch (JSONException localJSONException)
    {
      // A JSONException is logged and leaves the object without those keys.
      timber.log.Timber.e(localJSONException);
    }
  }

  public SearchQuery(String paramString)
  {
    try
    {
      this.json.put("query", paramString);
      return;
    }
    catch (JSONException localJSONException)
    {
      timber.log.Timber.e(localJSONException);
    }
  }

  public final String getQuery()
  {
    // optString returns a default value instead of throwing when "query" is absent.
    return this.json.optString("query");
  }

  @Override
  public final String toString()
  {
    return this.json.toString();
  }
}
