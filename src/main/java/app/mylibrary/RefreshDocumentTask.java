/*
 * Runnable that refreshes the controller's library item when mobile data may be used, then always
 * calls checkAndOpen with the controller's own context, purchase callback and open-request state.
 */
package app.mylibrary;

import app.core.NetworkUtils;
import library.MyLibraryItem;

public final class RefreshDocumentTask implements Runnable
{
  public RefreshDocumentTask(OpenIssueController task, boolean reload)
  {
    this.task = task;
    forceRefresh = reload;
  }

  @Override
  public void run()
  {
    OpenIssueController controller = task;
    boolean isOfflineAllowed = controller.offlineAllowed;
    if (NetworkUtils.canUseMobileData())
    {
      MyLibraryItem doc = controller.catalogProvider.get().findByIdAndDate(controller.issueTitle, controller.issueDate);
      if (doc != null)
      {
        // A preloaded item has reading started and stopped at once and keeps the offline setting.
        // Any other found item starts reading and turns offline access off.
        if (doc.isPreloaded)
        {
          doc.startReading();
          doc.stopReading();
        }
        else
        {
          doc.startReading();
          isOfflineAllowed = false;
        }
      }
    }
    // forceRefresh from the constructor is passed through unchanged.
    controller.checkAndOpen(controller.context, controller.purchaseCallback, forceRefresh, isOfflineAllowed, controller.openBookRequest.state);
  }

  public final OpenIssueController task;
  public final boolean forceRefresh;
}
