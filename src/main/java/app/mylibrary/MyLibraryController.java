/*
 * Connects a library screen to the download service and to the library event bus. The constructor
 * binds the service, sets itemCache as the connection's listener, and subscribes on the main
 * thread to report-updated and library-updated events. close() undoes all of this and should run
 * when the screen is done. openItem either resumes an item that is already stored or passes a new
 * issue to OpenNewspaperHelper. cacheItem keeps weak references to the holders of unfinished items
 * in itemCache.
 */
package app.mylibrary;

import android.content.Intent;
import android.os.Message;
import android.os.RemoteException;
import android.util.SparseArray;

import app.context.NavigationRouter;
import app.di.AppComponent3;
import app.download.DownloadServiceClient;
import app.gallery.ActionConsumer;
import app.gallery.SleepAwareActivity;
import app.holders.ItemHolder;
import app.listeners.ErrorConsumer;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import library.MyLibrary;
import library.MyLibraryItem;
import reactive.ValueRelay;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

public class MyLibraryController
{
  public MyLibraryController(SleepAwareActivity context)
  {
    this.context = context;
    // created and discarded
    new LinkedHashMap<>(0, 0.75F, true);
    // itemCache is created before the connection so it can be installed as the connection's
    // listener straight away.
    itemCache = new WeakItemCache();

    downloadConnection = new DownloadServiceClient(context);
    downloadConnection.listener = itemCache;
    DownloadServiceClient connection = downloadConnection;
    // bind to the download service unless already bound
    if (!connection.bound)
    {
      // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if needed. bound records
      // whether bindService succeeded, so close() unbinds only a real binding.
      connection.bound = connection.context.bindService(new Intent(connection.context, DownloadService.class), connection.connection, 1);
    }

    // Both streams are observed on the scheduler from io.reactivex.android.schedulers.AndroidSchedulers.a(). Errors are only logged, so one
    // failure does not crash the controller.
    documentSubscription = ValueRelay.DEFAULT.flowOf(MyLibrary.ReportsUpdatedEvent.class)
      .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
      .subscribe(new ErrorConsumer(1, this), new LibraryErrorLogger());

    // Library update events go to ActionConsumer with selector 3 and this controller. Errors go to
    // the second logger.
    orderSubscription = ValueRelay.DEFAULT.flowOf(MyLibrary.LibraryUpdatedEvent.class)
      .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
      .subscribe(new ActionConsumer(3, this), new LibraryErrorLoggerAlt());
  }

  /**
   * Empty here; the class is not final, so subclasses may override it.
   */
  public void onReset() {}

  public final void cacheItem(DocumentWrapper itemDocument, ItemHolder itemUi)
  {
    MyLibraryItem doc = itemDocument != null ? itemDocument.document : null;
    // Only items that are neither complete nor busy are tracked. A null wrapper, or a wrapper
    // without an item, is ignored.
    if (doc != null && !doc.isComplete() && !doc.isBusy())
    {
      // The key is the holder's hashCode, so registering the same holder again replaces its entry.
      // The WeakReference lets the holder be collected while it is still listed.
      itemCache.weakItems.put(itemUi.hashCode(), new WeakItemCache.WeakItemRef(itemUi));
    }
  }

  public final void openItem(Newspaper catalogItem, Date date, Service service, int downloadMode, boolean showOnStart, boolean isSubscriber, boolean isOnlineOnly)
  {
    MyLibraryItem item = null;
    if (date != null)
    {
      // Without a date no lookup is done, and the method later returns at the date check.
      item = AppComponent3.current().getPressManager().findByIdAndDate(catalogItem.cid, date);
    }

    // Handles an item already stored in the library: downloadMode 2, a non-zero rowId, not local,
    // not free and not yet complete. This branch always returns and never goes on to the opening
    // code.
    if (item != null && downloadMode == 2 && item.rowId != 0 && !item.isLocal &&
      !item.isFreeFlag && !item.isComplete())
    {
      // Online-only issues get no action here.
      if (!isOnlineOnly)
      {
        // A queued item only has reading switched off. Any other item is resumed through
        // runWithWifiCheck with a DocumentResumeTask.
        if (item.isQueued())
        {
          item.setReading(false);
        }
        else
        {
          DocumentResumeTask docResume = new DocumentResumeTask(item);
          context.runWithWifiCheck(docResume, item);
        }
      }
      return;
    }

    if (date == null)
    {
      return;
    }
    // For a new issue, a NewspaperInfo is built from the catalog id, the date, the optional
    // service name and the period derived from the schedule.
    NewspaperInfo item2 = new NewspaperInfo();
    item2.name = catalogItem.cid;
    item2.date = date;
    item2.location = service != null ? service.getName() : null;
    item2.type = Newspaper.toPeriod(catalogItem.schedule);

    OpenIssueController.OpenOptions options = new OpenIssueController.OpenOptions(item2);
    options.allowDownload = showOnStart;
    // Example: downloadMode 2 with showOnStart true gives allowDownload true, showOnStart false
    // and isFreePreview false. downloadMode 0 marks a free preview.
    options.showOnStart = showOnStart && downloadMode != 2;
    options.isFreePreview = downloadMode == 0;
    options.isSubscriber = isSubscriber;

    // No completion callback is passed.
    OpenNewspaperHelper.downloadAndOpen(context, options, null);
  }

  /**
   * Ends what the constructor started: cancels pending opens, both event streams and the tracked
   * items, then unbinds the download service. The connection is set to null, so calling close a
   * second time skips the unbind.
   */
  public final void close()
  {
    OpenNewspaperHelper.cancelAll();

    if (orderSubscription != null)
    {
      orderSubscription.dispose();
    }
    if (documentSubscription != null)
    {
      documentSubscription.dispose();
    }
    itemCache.weakItems.clear();
    DownloadServiceClient connection = downloadConnection;
    if (connection != null)
    {
      connection.listener = null;
      if (connection.bound)
      {
        // notify the service before unbinding
        if (connection.serviceMessenger != null)
        {
          try
          {
            Message message = Message.obtain(null, 2);
            message.replyTo = connection.replyMessenger;
            // A RemoteException from send is only logged, and the unbind below still runs.
            connection.serviceMessenger.send(message);
          }
          catch (RemoteException e)
          {
            timber.log.Timber.e(e);
          }
        }
        try
        {
          // unbindService can throw, for example when the service is no longer registered. The
          // exception is logged so that close still finishes and bound is reset.
          connection.context.unbindService(connection.connection);
        }
        catch (Exception e)
        {
          timber.log.Timber.e(e);
        }
        connection.bound = false;
      }
      downloadConnection = null;
    }
  }

  public final void openIssue(String name, String title, Date date, Service service)
  {
    RouterFragment parent = NavigationRouter.RouterLookup.getRouterFragment(context);
    NavigationRouter router = AppComponent3.current().getLibraryCache();
    // A fixed US locale keeps the yyyyMMdd digits the same whatever the device locale. Both date
    // and service must be non-null here.
    SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd", Locale.US);
    String name2 = service.getName();
    router.openModalFragment(parent, NavigationRouter.Companion.buildIssueBundle(title, name, fmt.format(date), false, name2), -1);
  }

  /**
   * Weak registry of item holders keyed by hash code. It also serves as the download connection's
   * progress listener.
   */
  public static final class WeakItemCache implements DownloadServiceClient.ProgressListener
  {
    public static final class WeakItemRef
    {
      public WeakItemRef(ItemHolder itemHolder)
      {
        item = new WeakReference<>(itemHolder);
      }

      public final WeakReference<ItemHolder> item;
    }

    /**
     * Filled by cacheItem and emptied in close().
     */
    public final SparseArray<WeakItemRef> weakItems = new SparseArray<>();

  }

  public final SleepAwareActivity context;

  public final WeakItemCache itemCache;

  public final io.reactivex.disposables.Disposable documentSubscription;

  public final io.reactivex.disposables.Disposable orderSubscription;

  /**
   * Not final because close() sets it to null after unbinding, so a second close skips the
   * service.
   */
  public DownloadServiceClient downloadConnection;
}
