/*
 * Error consumer for an OpenIssueController load. On failure it hides the controller's progress,
 * logs the error, and then reports the stored reload flag to the callback.
 */
package app.mylibrary;

import app.core.OrderHelper;
import app.gallery.SleepAwareActivity;

public final class LoadErrorHandler implements io.reactivex.functions.Consumer
{
  public LoadErrorHandler(OpenIssueController controller, OrderHelper.BooleanCallback callback, SleepAwareActivity context, boolean reload)
  {
    this.controller = controller;
    this.callback = callback;
    this.context = context;
    this.reload = reload;
  }

  @Override
  public void accept(Object value)
  {
    Throwable throwable = (Throwable) value;
    controller.dismissProgress();
    timber.log.Timber.e(throwable);
    OrderHelper.BooleanCallback callback = this.callback;
    // The callback is skipped when it is absent or when the activity is finishing, so no result
    // reaches a screen that is closing.
    if (callback != null && !context.isFinishing())
    {
      callback.onResult(reload);
    }
  }

  public final OpenIssueController controller;
  public final OrderHelper.BooleanCallback callback;
  public final SleepAwareActivity context;
  public final boolean reload;
}
