/*
 * Runnable that resumes or clears reading of one library item when run.
 */
package app.mylibrary;

import app.core.NetworkUtils;
import app.download.DownloadCounter;
import library.MyLibraryItem;

public final class DocumentResumeTask implements Runnable
{
  public DocumentResumeTask(MyLibraryItem doc)
  {
    document = doc;
  }

  @Override
  public void run()
  {
    MyLibraryItem document = this.document;
    // Reading starts only when mobile data may be used and the item is not preloaded. Otherwise
    // reading is cleared and the shared DownloadCounter.retryCount is reset to 0.
    if (NetworkUtils.canUseMobileData() && !document.isPreloaded)
    {
      document.startReading();
    }
    else
    {
      document.clearReading();
      DownloadCounter.retryCount = 0;
    }
  }

  public final MyLibraryItem document;
}
