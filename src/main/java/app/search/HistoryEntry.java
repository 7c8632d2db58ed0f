/*
 * Holds one search history query string.
 */
package app.search;

public final class HistoryEntry
{
  public String query;

  /**
   * Leaves query null.
   */
  public HistoryEntry()
  {
  }

  public HistoryEntry(String paramString)
  {
    this.query = paramString;
  }
}
