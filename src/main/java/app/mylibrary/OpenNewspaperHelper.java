/*
 * Static entry points for opening a newspaper issue or document from the library. Each path first
 * looks the item up in the press manager. downloadAndOpen loads the publication from the book
 * database when the item is missing, local or free, and hands the result to OpenNewspaperConsumer.
 * A stored item goes to openWhenReady, which either opens it directly or goes through the
 * activity's Wi-Fi check. openDownloaded is the shared last step and launches the reader behind an
 * access check. Pending publication loads are kept in queue until cancelAll().
 */
package app.mylibrary;

import android.app.Activity;

import app.core.AccessCheckKt;
import app.core.NetworkUtils;
import app.di.AppComponent3;
import app.document.LibraryDocumentItem;
import app.gallery.SleepAwareActivity;
import app.listeners.FinishRunnable;
import app.mylibrary2.MyLibraryItemDbAdapter;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import featured.document.dto.DocumentInfo;
import library.MyLibraryItem;

import java.util.Date;

public final class OpenNewspaperHelper
{
  public static void openOrDownload(SleepAwareActivity activity, NewspaperInfo newspaper, boolean isSubscriber, boolean showOnStart)
  {
    // A missing item is downloaded and then opened. An existing one is opened by date only when
    // showOnStart is set; otherwise nothing happens.
    MyLibraryItem doc = AppComponent3.current().getPressManager().findByIdAndDate(newspaper.name, newspaper.date);
    if (doc == null)
    {
      OpenIssueController.OpenOptions options = new OpenIssueController.OpenOptions(newspaper);
      options.showOnStart = showOnStart;
      options.isSubscriber = isSubscriber;

      OpenNewspaperHelper.downloadAndOpen(activity, options, null);
    }
    else if (showOnStart)
    {
      OpenNewspaperHelper.openByDate(activity, newspaper.name, newspaper.date);
    }
  }

  public static void openDocument(SleepAwareActivity activity, DocumentInfo.DocumentData document)
  {
    MyLibraryItem myDoc = getOrCreateDocument(document);
    // The reader opens right after the download is started, without waiting for it to finish.
    myDoc.startDownload(false);
    activity.startActivity(AppComponent3.current().getLibraryCache().createReaderIntent(myDoc));
  }

  public static void openDownloaded(Activity activity, NewspaperInfo helper, Runnable onDone)
  {
    if (helper == null)
    {
      return;
    }
    MyLibraryItem doc = AppComponent3.current().getPressManager().findByIdAndDate(helper.name, helper.date);
    // Only queued items are opened. A null or unqueued item ends the call with nothing done.
    if (doc == null || !doc.isQueued())
    {
      return;
    }
    else if (doc.isComplete() || !NetworkUtils.canUseMobileData() || doc.isPreloaded)
    {
      AccessCheckKt.checkAccessPermission(activity, null, doc, new OpenDocumentAction(doc, helper, activity, onDone));
    }
  }

  public static void openByDate(SleepAwareActivity activity, String name, Date date)
  {
    MyLibraryItem doc = AppComponent3.current().getPressManager().findByIdAndDate(name, date);
    // Missing, local or free items are ignored. The NewspaperInfo built here carries only the name
    // and the date.
    if (doc == null || doc.isLocal || doc.isFreeFlag)
    {
      return;
    }
    NewspaperInfo newspaperInfo = new NewspaperInfo();
    newspaperInfo.name = name;
    newspaperInfo.date = date;
    OpenNewspaperHelper.openWhenReady(activity, newspaperInfo, doc, null);
  }

  public static void downloadAndOpen(SleepAwareActivity activity, OpenIssueController.OpenOptions options, FinishRunnable onDone)
  {
    // options.newspaperInfo is used itself, not copied, so OpenNewspaperConsumer can fill in its
    // date.
    NewspaperInfo copy = options.newspaperInfo;
    String name = copy.name;
    MyLibraryItem libraryItem = AppComponent3.current().getPressManager().findByIdAndDate(name, copy.date);
    if (libraryItem == null || libraryItem.isLocal || libraryItem.isFreeFlag)
    {
      io.reactivex.Single onSuccess = AppComponent3.current().getBookDb().loadPublication(copy.name).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
      OpenNewspaperConsumer consumer = new OpenNewspaperConsumer(copy, activity, options, onDone);
      // Load errors go to RxJava's default error consumer, which reports them through
      // RxJavaPlugins.onError.
      io.reactivex.functions.Consumer<Throwable> onError = io.reactivex.internal.functions.Functions.ERROR_CONSUMER;
      io.reactivex.disposables.Disposable observer = onSuccess.subscribe(consumer, onError);
      // kept so that cancelAll() can dispose it
      queue.add(observer);
    }
    else
    {
      // A stored item is opened only when allowDownload is set; otherwise the call does nothing.
      if (options.allowDownload)
      {
        logging.Logger2.Tree logger = logging.Logger2.tree;
        logger.tag("OpenNewspaperHelper");
        logger.d("Options: %s", options.toString());
        OpenNewspaperHelper.openWhenReady(activity, copy, libraryItem, onDone);
      }
    }
  }

  public static void openWhenReady(SleepAwareActivity activity, NewspaperInfo newspaper, MyLibraryItem doc, FinishRunnable onDone)
  {
    // Example: a complete item, or a null or finishing activity, goes straight to openDownloaded.
    // Only an incomplete, non-preloaded item with mobile data allowed and a live activity goes
    // through runWithWifiCheck.
    if (doc.isComplete() || activity == null || activity.isFinishing() || !NetworkUtils.canUseMobileData() || doc.isPreloaded)
    {
      openDownloaded(activity, newspaper, onDone);
    }
    else
    {
      activity.runWithWifiCheck(new OpenNewspaperRunnable(activity, newspaper, onDone), doc);
    }
  }

  public static MyLibraryItem getOrCreateDocument(DocumentInfo.DocumentData document)
  {
    // Documents are stored under "doc_id_" plus the document id, so id 42 is looked up as
    // doc_id_42.
    MyLibraryItem doc = AppComponent3.current().getPressManager().findById("doc_id_" + document.getId());
    // A new LibraryDocumentItem replaces a missing, local or free entry. It is inserted into the
    // database first, so its rowId is set before it is added to the press manager.
    if (doc == null || doc.isLocal || doc.isFreeFlag)
    {
      doc = new LibraryDocumentItem(document);
      doc.catalogType = Newspaper.NewspaperType.Document;
      doc.rowId = MyLibraryItemDbAdapter.insertItem(doc);
      AppComponent3.current().getPressManager().addItem(doc, false);
    }
    return doc;
  }

  public static void cancelAll()
  {
    // CompositeDisposable.clear disposes every pending load but leaves queue usable for later
    // loads, unlike dispose.
    queue.clear();
  }

  public static final io.reactivex.disposables.CompositeDisposable queue = new io.reactivex.disposables.CompositeDisposable();
}
