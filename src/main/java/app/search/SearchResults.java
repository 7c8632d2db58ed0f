/*
 * A generic base whose content field holds the per-section result lists.
 */
package app.search;

public class SearchResults<T>
{
  public SearchResultsAdapter.ResultsData content;
}
