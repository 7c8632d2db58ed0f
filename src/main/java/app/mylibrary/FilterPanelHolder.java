/*
 * Filter listener that keeps a reference to the DownloadedFilterPanelView it was created with; the
 * reference is fixed at construction.
 */
package app.mylibrary;

import com.evsanor.pressreader.android.mylibrary.DownloadedFilterPanelView;
import com.evsanor.pressreader.android.mylibrary.MyLibraryFilterAdapter;

public final class FilterPanelHolder implements MyLibraryFilterAdapter.FilterListener
{
  public FilterPanelHolder(DownloadedFilterPanelView panel)
  {
    this.panel = panel;
  }

  public final DownloadedFilterPanelView panel;
}
