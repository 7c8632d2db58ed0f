/*
 * Runnable that openWhenReady passes to runWithWifiCheck. When run, it hands the activity, the
 * issue info and the completion callback to openDownloaded, which makes its own queued and access
 * checks.
 */
package app.mylibrary;

import app.gallery.SleepAwareActivity;
import app.listeners.FinishRunnable;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

public final class OpenNewspaperRunnable implements Runnable
{
  public OpenNewspaperRunnable(SleepAwareActivity context, NewspaperInfo newspaper, FinishRunnable onDone)
  {
    this.context = context;
    this.newspaper = newspaper;
    this.onDone = onDone;
  }

  @Override
  public void run()
  {
    OpenNewspaperHelper.openDownloaded(context, newspaper, onDone);
  }

  public final SleepAwareActivity context;
  public final NewspaperInfo newspaper;

  public final Runnable onDone;
}
