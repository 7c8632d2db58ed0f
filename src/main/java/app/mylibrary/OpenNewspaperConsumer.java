/*
 * Receives the catalog lookup from OpenNewspaperHelper.downloadAndOpen and starts opening that
 * issue through a new OpenIssueController.
 */
package app.mylibrary;

import app.core.NullableValue;
import app.gallery.SleepAwareActivity;
import app.listeners.FinishRunnable;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import app.di.AppComponent3;

import java.util.Date;

public final class OpenNewspaperConsumer implements io.reactivex.functions.Consumer
{
  public OpenNewspaperConsumer(NewspaperInfo newspaper, SleepAwareActivity context, OpenIssueController.OpenOptions options, FinishRunnable onComplete)
  {
    this.newspaper = newspaper;
    this.context = context;
    this.options = options;
    this.onDone = onComplete;
  }

  @Override
  public void accept(final Object value)
  {
    // An empty NullableValue, meaning no catalog entry, ends the call with nothing done.
    Newspaper catalogItem = (Newspaper) ((NullableValue) value).value;
    if (catalogItem != null)
    {
      NewspaperInfo copy = newspaper;
      Date d = copy.date;
      // A missing date falls back to the catalog entry's date. It is written back into the same
      // NewspaperInfo the options hold, so later readers see it.
      if (d == null)
      {
        d = catalogItem.date;
      }
      copy.date = d;

      // Title, options, date and service are all set on the controller, and the
      // OpenAfterOrderCallback is installed as purchaseCallback, before openBook() is called.
      OpenIssueController controller = AppComponent3.current().createDeepLinkHandler(context);
      controller.issueTitle = catalogItem.cid;
      controller.applyOptions(options);
      controller.issueDate = copy.date;
      controller.service = AppComponent3.current().getServiceManager().getServiceByName(copy.location);
      controller.purchaseCallback = new OpenAfterOrderCallback(catalogItem, options, context, copy, onDone);
      controller.openBook();
    }
  }

  public final NewspaperInfo newspaper;
  public final SleepAwareActivity context;
  public final OpenIssueController.OpenOptions options;
  public final Runnable onDone;
}
