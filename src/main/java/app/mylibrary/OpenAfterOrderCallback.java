/*
 * Runs after an order attempt made while opening an issue. It logs the outcome and the options. It
 * opens the downloaded item only when the order succeeded and the options both show on start and
 * allow download. Then, whatever the result, it shows an authorization prompt once if the
 * request_user_info preference is set.
 */
package app.mylibrary;

import app.context.NavigationRouter;
import app.context.RouterHost;
import app.core.OrderHelper;
import app.di.AppComponent3;
import app.gallery.SleepAwareActivity;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

public final class OpenAfterOrderCallback implements OrderHelper.BooleanCallback
{
  public OpenAfterOrderCallback(Newspaper item, OpenIssueController.OpenOptions options, SleepAwareActivity activity, NewspaperInfo newspaper, Runnable onComplete)
  {
    this.item = item;
    this.options = options;
    this.context = activity;
    this.newspaper = newspaper;
    this.onDone = onComplete;
  }

  @Override
  public void onResult(boolean result)
  {
    String message = "Order completed for " + item.name;
    logging.Logger2.Tree logger = logging.Logger2.tree;
    logger.tag("OpenNewspaperHelper");
    logger.d(message);
    logger.tag("OpenNewspaperHelper");
    logger.d("Options: %s", options.toString());
    SleepAwareActivity activity = this.context;
    // All three conditions must hold. For example, a successful order with showOnStart false opens
    // nothing but still reaches the preference check.
    if (result && options.showOnStart && options.allowDownload)
    {
      logger.tag("OpenNewspaperHelper");
      logger.d("Opening My Library Item");
      OpenNewspaperHelper.openDownloaded(activity, newspaper, onDone);
    }
    // The flag is cleared before the prompt, so the prompt appears at most once. An activity that
    // is not a RouterHost clears the flag without showing anything.
    if (AppComponent3.current().getUserSettings().prefs.getBoolean("request_user_info", false))
    {
      AppComponent3.current().getUserSettings().setRequestUserInfo(false);
      if (activity instanceof RouterHost)
      {
        RouterFragment fragment = NavigationRouter.RouterLookup.getRouterFragment(context);
        AppComponent3.current().getLibraryCache().showAuthorizationPrompt(fragment);
      }
    }
  }

  public final Newspaper item;
  public final OpenIssueController.OpenOptions options;
  public final SleepAwareActivity context;
  public final NewspaperInfo newspaper;
  public final Runnable onDone;
}
