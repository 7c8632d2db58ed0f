/*
 * Writes typed search queries into the local full-text history table and clears them on the io
 * scheduler.
 */
package app.search;

import app.di.AppComponent3;

public final class SearchHistoryStore
{
  public static void saveQuery(SearchQuery paramSearchQuery)
  {
    SearchDatabase localSearchDatabase = AppComponent3.current().getDbAdapter();
    String str = paramSearchQuery.getQuery();
    // The stored time is wall-clock milliseconds.
    long l = System.currentTimeMillis();
    // The text is passed through SearchDatabase.escape before it is placed inside the quoted SQL
    // literal.
    str = "REPLACE INTO full_text_search_history(history_text, history_time) VALUES('" + SearchDatabase.escape(str) + "', " + l + ");";
    try
    {
      localSearchDatabase.database.execSQL(str);
      return;
    }
    catch (Throwable localThrowable)
    {
      // Write failures are only logged, so the caller goes on as if the query were saved.
      timber.log.Timber.e(localThrowable);
    }
  }

  /**
   * Deletes the typed-search history (the rows saveQuery writes), on the io scheduler.
   */
  public static io.reactivex.Completable clear(SearchDatabase database)
  {
    return io.reactivex.Completable.fromAction(new ClearHistoryTask(database)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
  }
}
