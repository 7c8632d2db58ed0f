/*
 * Order result callback for MyLibraryController. On success it opens the ordered issue with
 * controller.openIssue, using the catalog entry and the stored date and service. Whatever the
 * result, a set request_user_info preference is cleared and, when the controller's activity is a
 * RouterHost, an authorization prompt is shown.
 */
package app.mylibrary;

import app.context.NavigationRouter;
import app.context.RouterHost;
import app.core.OrderHelper;
import app.di.AppComponent3;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Newspaper;

import java.util.Date;

public final class OrderCompletedCallback implements OrderHelper.BooleanCallback
{
  public OrderCompletedCallback(MyLibraryController controller, Newspaper catalogItem, Date date, Service service)
  {
    this.controller = controller;
    this.catalogItem = catalogItem;
    this.date = date;
    this.service = service;
  }

  @Override
  public void onResult(boolean result)
  {
    MyLibraryController controller = this.controller;
    if (result)
    {
      Newspaper catalogItem = this.catalogItem;
      // cid goes in as the issue name and the catalog name as the title, matching the parameter
      // order of openIssue.
      controller.openIssue(catalogItem.cid, catalogItem.name, date, service);
    }
    // The flag is cleared before prompting, so the prompt appears at most once each time the flag
    // is set.
    if (AppComponent3.current().getUserSettings().prefs.getBoolean("request_user_info", false))
    {
      AppComponent3.current().getUserSettings().setRequestUserInfo(false);
      if (controller.context instanceof RouterHost)
      {
        RouterFragment fragment = NavigationRouter.RouterLookup.getRouterFragment(controller.context);
        AppComponent3.current().getLibraryCache().showAuthorizationPrompt(fragment);
      }
    }
  }

  public final MyLibraryController controller;
  public final Newspaper catalogItem;
  public final Date date;
  public final Service service;
}
