/*
 * Keeps the in-memory list of library issues, loads it from the my_library_items table and
 * reconciles it with the server. The static read/write lock guards the shared list: lookups take
 * the read lock, while add and remove take the write lock. The first read of the list through
 * getItems fills it from the database and then queues a RefreshListTask. syncWithServer sends
 * unreported open statistics in a get-messages request and collects parsed issues through SAX
 * listeners that share one item reference. It then merges new and updated issues into the list and
 * the database and calls pruneItems, and library changes are announced as LibraryUpdatedEvent on
 * the default relay.
 */
package library;

import android.database.Cursor;
import android.sax.Element;
import android.text.TextUtils;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceCache;
import com.evsanor.pressreader.android.core.catalog.Newspaper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ads.IssueInfo;
import app.api.HttpRequestHelper;
import app.api.ServerItemSync;
import app.article2.IssuePage;
import app.article2.LayoutRect;
import app.core.AccessCheckKt;
import app.core.MutableRef;
import app.core.ThreadPool;
import app.db.SqlQueryHelper;
import app.di.AppComponent3;
import app.document.LibraryDocumentItem;
import app.library2.MyLibraryBook;
import app.mylibrary.IssueDateComparator;
import app.mylibrary2.MyLibraryItemDbAdapter;
import app.mylibrary2.MyLibraryStatsDbAdapter;
import logging.Logger2;
import reactive.ValueRelay;
import app.util.DateFormats;

public final class MyLibrary {
  public static volatile boolean loaded = false;
  // Set while a sync with the server runs, so a second one is not started (app.main.LibraryCatalogLoader).
  public static volatile boolean syncing = false;
  /**
   * Static, so one lock is shared by every MyLibrary instance; getItems also synchronizes on this
   * object's monitor, which is separate from its read and write locks.
   */
  public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
  /**
   * Null until the first getItems call loads it; volatile so the double-checked load in getItems
   * publishes the new list to other threads.
   */
  public volatile ArrayList<MyLibraryItem> items;
  /**
   * SimpleDateFormat is not thread-safe, so findByIdAndDate formats with it inside a synchronized
   * block on this instance.
   */
  public final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
  public final ServiceCache catalog;

  public MyLibrary(ServiceCache catalog) {
    this.catalog = catalog;
  }

  /**
   * Adds only when the list is already loaded: it reads the field directly, so a call before the
   * first getItems neither loads the list nor keeps the item. Unless silent, LibraryUpdatedEvent
   * is emitted after the write lock is released, even if nothing was added.
   */
  public final void addItem(MyLibraryItem item, boolean silent) {
    lock.writeLock().lock();
    try {
      if (items != null) {
        items.add(item);
      }
    } finally {
      lock.writeLock().unlock();
    }
    if (!silent) {
      ValueRelay.DEFAULT.emit(new LibraryUpdatedEvent());
    }
  }

  /**
   * Returns the first item, in list order, whose issue id equals issueId ignoring case, or null
   * when the list is null or nothing matches.
   */
  public final MyLibraryItem findById(String issueId) {
    lock.readLock().lock();
    try {
      ArrayList current = getItems();
      if (current == null) {
        return null;
      }
      for (MyLibraryItem item : (ArrayList<MyLibraryItem>) current) {
        if (item.getIssueId().equalsIgnoreCase(issueId))
          return item;
      }
      return null;
    } finally {
      lock.readLock().unlock();
    }
  }

  /**
   * Builds a lowercase key from the prefix plus the date as eight yyyyMMdd digits, then returns
   * the first item whose lowercased issue id starts with that key. For prefix "AbC" the key is
   * "abc" followed by the eight digits, so any issue id beginning with that text matches. An empty
   * prefix or a null date returns null at once, before any lock is taken.
   */
  public final MyLibraryItem findByIdAndDate(String issueIdPrefix, Date date) {
    if (TextUtils.isEmpty(issueIdPrefix) || date == null) {
      return null;
    }

    lock.readLock().lock();
    try {
      synchronized (dayFormat) {
        issueIdPrefix += dayFormat.format(date);
      }
      issueIdPrefix = issueIdPrefix.toLowerCase();
      ArrayList current = getItems();
      if (current == null) {
        return null;
      }
      for (MyLibraryItem item : (ArrayList<MyLibraryItem>) current) {
        if (item.getIssueId().toLowerCase().startsWith(issueIdPrefix))
          return item;
      }
      return null;
    } finally {
      lock.readLock().unlock();
    }
  }

  /**
   * Scans a copy from getAllItems, so no lock is held during the loop, and skips null entries;
   * returns the first item with the given database row id.
   */
  public final MyLibraryItem findByRowId(long rowId) {
    for (MyLibraryItem item : (ArrayList<MyLibraryItem>) getAllItems()) {
      if (item != null && item.rowId == rowId)
        return item;
    }
    return null;
  }

  /**
   * Case-sensitive prefix match, unlike findById; syncWithServer calls it with the first 12
   * characters of an issue id to find an older copy of the same issue.
   */
  public final MyLibraryItem findByPrefix(String prefix) {
    lock.readLock().lock();
    try {
      for (MyLibraryItem item : getItems()) {
        if (item.getIssueId().startsWith(prefix)) {
          return item;
        }
      }
      return null;
    } finally {
      lock.readLock().unlock();
    }
  }

  /**
   * Returns a new list, possibly empty, of every item whose cid equals cid exactly; an empty or
   * null cid returns the empty list without locking.
   */
  public final ArrayList getItemsByCid(String cid) {
    ArrayList result = new ArrayList();
    if (TextUtils.isEmpty(cid)) {
      return result;
    }
    lock.readLock().lock();
    try {
      for (MyLibraryItem item : getItems()) {
        if (item.getCid().equals(cid)) {
          result.add(item);
        }
      }
    } finally {
      lock.readLock().unlock();
    }
    return result;
  }

  /**
   * Returns a copy taken under the read lock, so callers can iterate or change it while other
   * threads change the library; a null list yields an empty copy.
   */
  public final ArrayList getAllItems() {
    lock.readLock().lock();
    try {
      ArrayList current = getItems();
      if (current == null) {
        current = new ArrayList(0);
      }
      return new ArrayList(current);
    } finally {
      lock.readLock().unlock();
    }
  }

  public final ArrayList<MyLibraryItem> getItems() {
    // Loaded lazily from the database, then refreshed in the background
    if (items == null) {
      // Double-checked loading: the unsynchronized null check keeps later calls cheap, and the
      // second check inside the monitor stops two threads from both loading. The refresh task is
      // queued only on that first load.
      synchronized (lock) {
        if (items == null) {
          loadFromDatabase();
          ThreadPool.COMMON.submit(new RefreshListTask(this));
        }
      }
    }

    return items;
  }

  /**
   * Reads every row of my_library_items, builds one item per row and only then replaces the list,
   * so readers never see a half-filled list. If the query returns no cursor, items is left
   * unchanged.
   */
  public final void loadFromDatabase() {
    Cursor c = SqlQueryHelper.queryWithTiming(AppComponent3.current().databaseHelper.getDatabase(), "my_library_items", new String[]{"ROWID", "*"}, null, null, null);
    if (c != null) {
      ArrayList tmpItems = new ArrayList();
      try {
        // getColumnIndex returns -1 for a missing column, and only width and height are checked
        // for that below. Several variables are filled from columns whose names differ from the
        // variable and from the field they end up in, so match column to field by the assignment
        // lines, not by the variable name.
        int columnRowId = c.getColumnIndex("rowid");
        int columnIssueId = c.getColumnIndex("issue_id");
        int columnTitle = c.getColumnIndex("title");
        int columnPageCount = c.getColumnIndex("pages_count");
        int columnEnableSmart = c.getColumnIndex("enable_smart");
        int columnCoverUrl = c.getColumnIndex("parent_name");
        int columnPreviewUrl = c.getColumnIndex("country");
        int columnName = c.getColumnIndex("language");
        int columnState = c.getColumnIndex("state");
        int columnListeners = c.getColumnIndex("license_urls");
        int columnCurrentPage = c.getColumnIndex("current_page_number");
        int columnVersion = c.getColumnIndex("certificate");
        int columnIsFreeFlag = c.getColumnIndex("advice");
        int columnIsSponsored = c.getColumnIndex("is_right_to_left");
        int columnDownloadId = c.getColumnIndex("message_id");
        int columnStartTime = c.getColumnIndex("download_date");
        int columnPublishDate = c.getColumnIndex("expiration_date");
        int columnLayoutUrl = c.getColumnIndex("prevent_cleanup");
        int columnServiceName = c.getColumnIndex("service_name");
        int columnPageTotal = c.getColumnIndex("layout_version");

        int columnRightToLeft = c.getColumnIndex("language_support");
        int columnFlags = c.getColumnIndex("sound_disabled");

        int columnIsSponsoredFlag = c.getColumnIndex("is_opened");
        int columnIsCached = c.getColumnIndex("is_pelridor_disabled");
        int columnIsReadable = c.getColumnIndex("is_bookmarks_restricted");
        int columnIsPrivate = c.getColumnIndex("is_page_printing_disabled");
        int columnIsFavorite = c.getColumnIndex("is_article_printing_disabled");
        int columnIsPlaceholder = c.getColumnIndex("is_comments_disabled");
        int columnHasLayout = c.getColumnIndex("is_article_email_sharing_disabled");
        int columnHasCover = c.getColumnIndex("is_diggit_disabled");
        int columnHasPages = c.getColumnIndex("is_delicious_disabled");
        int columnHasPdf = c.getColumnIndex("is_facebook_disabled");
        int columnHasSmallPages = c.getColumnIndex("is_twitter_disabled");
        int columnHasThumbnail = c.getColumnIndex("is_livejournal_disabled");
        int columnHasZooms = c.getColumnIndex("is_wordpress_disabled");
        int columnIsHidden = c.getColumnIndex("is_evernote_disabled");
        int columnHasMasthead = c.getColumnIndex("is_instapaper_disabled");
        int columnIsLocked = c.getColumnIndex("is_onenote_disabled");
        int columnIsPinned = c.getColumnIndex("is_translation_disabled");
        int columnIsNew = c.getColumnIndex("is_translation_disabled_by_publisher");
        int columnIsArchived = c.getColumnIndex("is_copy_article_disabled");
        int columnEnableSmart2 = c.getColumnIndex("is_vote_disabled");
        int columnStorageMode = c.getColumnIndex("enc_type");
        int columnSupplementName = c.getColumnIndex("supplement_name");
        int columnParentCid = c.getColumnIndex("parent_cid");
        int columnDisableFeature1 = c.getColumnIndex("disable_feature1");
        int columnAdditionalRawData = c.getColumnIndex("additional_raw_data");

        int columnReadingPosition = c.getColumnIndex("width");
        int columnPosition = c.getColumnIndex("height");
        int columnLastReadTime = c.getColumnIndex("message_date");

        int columnSortMode = c.getColumnIndex("background_color");

        int columnExpungeVersion = c.getColumnIndex("expunge_version");
        int columnLastSyncTime = c.getColumnIndex("sent_time");

        int columnCatalogType = c.getColumnIndex("mylibrary_type");
        int columnDir = c.getColumnIndex("base_dir");
        int columnSchedule = c.getColumnIndex("schedule");

        int columnIsSample = c.getColumnIndex("is_sample_content");
        int isSubscriptionInvalid = c.getColumnIndex("renew_error");


        while (c.moveToNext()) {
          // The stored mylibrary_type is read as an ordinal of NewspaperType; Document and Book
          // rows get their subclass built from additional_raw_data, and every other type gets a
          // plain MyLibraryItem.
          Newspaper.NewspaperType catalogType = Newspaper.NewspaperType.values()[c.getInt(columnCatalogType)];
          MyLibraryItem item;
          if (catalogType == Newspaper.NewspaperType.Document) {
            item = new LibraryDocumentItem(c.getString(columnAdditionalRawData));
          } else if (catalogType == Newspaper.NewspaperType.Book) {
            item = new MyLibraryBook(c.getString(columnAdditionalRawData));
          } else {
            item = new MyLibraryItem();
          }
          item.rowId = c.getLong(columnRowId);
          item.issueId = c.getString(columnIssueId);
          item.title = c.getString(columnTitle);
          item.pageCount = c.getInt(columnPageCount);
          item.enableSmart2 = c.getInt(columnEnableSmart) == 1;
          item.coverUrl = c.getString(columnCoverUrl);
          item.previewUrl = c.getString(columnPreviewUrl);
          item.name = c.getString(columnName);
          item.state = new AtomicInteger(c.getInt(columnState));
          // license_urls holds one entry per line; blank lines are dropped.
          String listeners = c.getString(columnListeners);
          if (!TextUtils.isEmpty(listeners))  {
            for (String listener : listeners.split("\n")) {
              if (!TextUtils.isEmpty(listener)) {
                item.listeners.add(listener);
              }
            }
          }
          item.currentPage = c.getInt(columnCurrentPage);
          item.version = c.getString(columnVersion);
          // Open time comes from the statistics table, with one lookup per row.
          item.lastOpened = MyLibraryStatsDbAdapter.getOpenTime(item.issueId);
          item.isFreeFlag = c.getInt(columnIsFreeFlag) == 1;
          item.isSponsored = c.getInt(columnIsSponsored) == 1;
          // The reading direction has its own column (is_right_to_left, which the table adapter writes).
          item.rightToLeft = c.getInt(columnIsSponsored);
          item.downloadId = c.getLong(columnDownloadId);
          item.lastSyncTime = c.getLong(columnLastSyncTime);
          try {
            String strStartTime = c.getString(columnStartTime);
            if (!TextUtils.isEmpty(strStartTime)) {
              // A date that fails to parse is logged and startTime stays unset; the row is still
              // loaded.
              item.startTime = MyLibraryItemDbAdapter.dateFormatHolder.get().parse(strStartTime);
            }
          } catch (Exception e) {
            Logger2.logError(e);
          }
          try {
            String strPublishDate = c.getString(columnPublishDate);
            if (!TextUtils.isEmpty(strPublishDate)) {
              // The ISO format instance is shared, so parsing is synchronized on it.
              synchronized (MyLibraryItemDbAdapter.isoDateFormat) {
                item.publishDate = MyLibraryItemDbAdapter.isoDateFormat.parse(strPublishDate);
              }
            }
          } catch (Exception e) {
            Logger2.logError(e);
          }
          item.isDownloadPaused = c.getInt(columnLayoutUrl) == 1;
          item.serviceName = c.getString(columnServiceName);

          // These columns are read as text: Integer.parseInt throws NumberFormatException for null
          // or non-numeric values, which is logged and leaves the field at its default.
          try {
            item.flags = Integer.parseInt(c.getString(columnFlags));
          } catch (NumberFormatException e) {
            Logger2.logError(e);
          }

          try {
            item.radioMode = Integer.parseInt(c.getString(columnRightToLeft));
          } catch (NumberFormatException e) {
            Logger2.logError(e);
          }


          try {
            item.sortMode = Integer.parseInt(c.getString(columnSortMode));
          } catch (NumberFormatException e) {
            Logger2.logError(e);
          }

          // When layout_version cannot be parsed, pageTotal falls back to 1 for items with
          // enableSmart2 set; other items keep the default.
          try {
            item.pageTotal = Integer.parseInt(c.getString(columnPageTotal));
          } catch (NumberFormatException e) {
            Logger2.logError(e);
            if (item.enableSmart2) {
              item.pageTotal = 1;
            }
          }

          // A missing expunge_version is normalized to "0", so later code sees neither null nor
          // empty here.
          item.expungeVersion = c.getString(columnExpungeVersion);
          if (TextUtils.isEmpty(item.expungeVersion)) {
            item.expungeVersion = "0";
          }

          item.isSponsoredFlag = c.getInt(columnIsSponsoredFlag) == 1;
          item.isCached = c.getInt(columnIsCached) == 1;
          item.isReadable = c.getInt(columnIsReadable) == 1;
          item.isPrivate = c.getInt(columnIsPrivate) == 1;
          item.isFavorite = c.getInt(columnIsFavorite) == 1;
          item.isPlaceholder = c.getInt(columnIsPlaceholder) == 1;
          item.hasLayout = c.getInt(columnHasLayout) == 1;
          item.hasCover = c.getInt(columnHasCover) == 1;
          item.hasPages = c.getInt(columnHasPages) == 1;
          item.hasPdf = c.getInt(columnHasPdf) == 1;
          item.hasSmallPages = c.getInt(columnHasSmallPages) == 1;
          item.hasThumbnail = c.getInt(columnHasThumbnail) == 1;
          item.hasZooms = c.getInt(columnHasZooms) == 1;
          item.isHidden = c.getInt(columnIsHidden) == 1;
          item.hasMasthead = c.getInt(columnHasMasthead) == 1;
          item.isLocked = c.getInt(columnIsLocked) == 1;
          item.isPinned = c.getInt(columnIsPinned) == 1;
          item.isNew = c.getInt(columnIsNew) == 1;
          item.isArchived = c.getInt(columnIsArchived) == 1;
          item.enableSmart = c.getInt(columnEnableSmart2) == 1;

          item.storageMode = c.getInt(columnStorageMode);
          item.supplementName = c.getString(columnSupplementName);
          item.parentCid = c.getString(columnParentCid);
          item.disableFeature1 = c.getInt(columnDisableFeature1);
          item.additionalRawData = c.getString(columnAdditionalRawData);

          // width and height are read only when the column exists in the table.
          if (columnReadingPosition >= 0) {
            item.readingPosition = c.getInt(columnReadingPosition);
          }
          if (columnPosition >= 0) {
            item.position = c.getInt(columnPosition);
          }
          item.lastReadTime = c.getLong(columnLastReadTime);

          // Without a stored type, the catalog entry for the item's cid supplies it. If that
          // lookup throws NullPointerException the type becomes Newspaper, and if no entry is
          // found catalogType is left as it was.
          if (columnCatalogType < 0 || c.isNull(columnCatalogType)) {
            try {
              Newspaper np = AppComponent3.current().getBookDb().findNewspaper(null, item.getCid());
              if (np != null) {
                item.catalogType = np.type;
              }
            } catch (NullPointerException e) {
              Logger2.logError(e);
              item.catalogType = Newspaper.NewspaperType.Newspaper;
            }
          } else {
            item.catalogType = Newspaper.NewspaperType.values()[c.getInt(columnCatalogType)];
          }

          String dir = c.getString(columnDir);
          // An empty base_dir means the default location and is stored as null.
          item.customDir = TextUtils.isEmpty(dir) ? null : new File(dir);
          // Progress starts at zero on each load.
          item.setProgress(0, false);

          item.schedule = c.getString(columnSchedule);

          // Fill in missing dimensions from the stored page layout
          if (item.getReadingPosition() <= 0 || item.getPosition() <= 0) {
            LayoutRect size = IssuePage.readSize(item);
            if (size != null) {
              item.readingPosition = size.width;
              item.position = size.height;
              // Writes the found size back, so the layout is not read again for this item on the
              // next load.
              MyLibraryItemDbAdapter.updateDimensions(item);
            }
          }

          item.isSubscribedFlag = c.getInt(columnIsSample) == 1;
          item.subscriptionInvalid = c.getInt(isSubscriptionInvalid) == 1;

          tmpItems.add(item);
        }

      } finally {
        c.close();
      }
      // Published before the fill-in loop below, so readers may briefly see items whose reading
      // direction, language support or background still hold -1.
      items = tmpItems;

      for (MyLibraryItem item : (ArrayList<MyLibraryItem>) tmpItems) {
        // An item is skipped only when all three catalog-derived fields are set; any -1 triggers a
        // catalog lookup, and found values are saved with updateItem. A background colour below 0
        // is stored as 0.
        if (item.radioMode != -1 && item.rightToLeft != -1 && item.sortMode != -1) {
          continue;
        }
        Newspaper np = AppComponent3.current().getBookDb().findNewspaper(null, item.getCid());
        if (np != null) {
          item.rightToLeft = np.isRightToLeft ? 1 : 0;
          item.radioMode = np.languageSupported ? 1 : 0;
          item.sortMode = Math.max(np.imageBackgroundColor, 0);
          MyLibraryItemDbAdapter.updateItem(item);
        }
      }
    }
  }

  /**
   * Mirror of addItem: removes only from a loaded list and emits LibraryUpdatedEvent unless
   * silent; this method changes only the in-memory list.
   */
  public final void removeItem(MyLibraryItem item, boolean silent) {
    lock.writeLock().lock();
    try {
      if (items != null) {
        items.remove(item);
      }
    } finally {
      lock.writeLock().unlock();
    }
    if (!silent) {
      ValueRelay.DEFAULT.emit(new LibraryUpdatedEvent());
    }
  }

  /**
   * Emitted by syncWithServer after a sync that changed the library and had updated items.
   */
  public static final class ReportsUpdatedEvent {
  }

  /**
   * Emitted when the in-memory library changes: add, remove, a sync with changes, or pruning that
   * removed items.
   */
  public static final class LibraryUpdatedEvent {
  }

  /**
   * Runs a full sync that announces changes, discarding the lists of new and updated items it
   * collects.
   */
  public final synchronized boolean refresh(Service service) {
    return syncWithServer(service, new ArrayList(), new ArrayList(), false);
  }

  /**
   * Synchronized on the instance, so only one sync per library runs at a time. Sends unreported
   * open statistics and parses the response into outNewItems, outUpdatedItems and a list of
   * articles. It merges those into the library and database, then returns whether the request
   * itself succeeded. Merging still runs after a failed request, using whatever items were parsed
   * before the failure.
   */
  public final synchronized boolean syncWithServer(Service service, final ArrayList outNewItems, final ArrayList outUpdatedItems, boolean silent) {
    // Shared by every field listener: the message start listener and each element listener receive
    // this same reference, so field values land on the item it holds.
    final MutableRef<MyLibraryItem> vforItem = new MutableRef<>();
    final ArrayList outArticles = new ArrayList();
    // Maps each random report GUID to its issue id, so the open-reports-result listener can tell
    // which statistics the server answered for.
    final HashMap<UUID, String> guidIssuesMap = new HashMap<>();
    String extraParams;
    StringBuilder printReportsXml = new StringBuilder();

    HttpRequestHelper hrh = new HttpRequestHelper("get-messages", false);

    Cursor cursor = SqlQueryHelper.queryWithTiming(AppComponent3.current().databaseHelper.getDatabase(), "my_library_stats",
        new String[]{"issue_id", "open_time"}, "reported=0", null, null);

    try {
      // The print-reports block is added only when unreported rows exist; otherwise extraParams
      // carries just the thumbnail width.
      if (cursor != null && cursor.getCount() > 0) {
        printReportsXml.append("<print-reports>");

        final int issueIndex = cursor.getColumnIndex("issue_id");
        final int openTimeIndex = cursor.getColumnIndex("open_time");
        while (cursor.moveToNext()) {
          String issueName = cursor.getString(issueIndex);
          String date = cursor.getString(openTimeIndex);
          UUID reportId = UUID.randomUUID();
          guidIssuesMap.put(reportId, issueName);

          // Each open is sent as an open element with its GUID, its issue id and the raw open_time
          // string.
          printReportsXml.append("<open guid=\"").append(reportId).append("\" issueid=\"").append(issueName).append("\" datetime=\"").append(date).append("\" />");
        }

        printReportsXml.append("</print-reports>");
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    final int THUMBNAIL_WIDTH = 768;
    // With two unreported opens, the parameters are a print-reports element holding two open
    // elements, followed by a thumbnail-width element containing 768.
    extraParams = printReportsXml.append("<thumbnail-width>").append(THUMBNAIL_WIDTH).append("</thumbnail-width>").toString();
    hrh.extraParams = extraParams;

    // Listeners must be attached before the request runs, since the response is parsed through
    // these elements.
    Element errorRs = hrh.responseSaxElement.getChild("open-reports-result").getChild("open");
    errorRs.setStartElementListener(new LibraryStatsReportListener(this, guidIssuesMap));

    final MutableRef<Long> vtimeNow = new MutableRef<>();
    vtimeNow.value = System.currentTimeMillis();
    // Built per call because SimpleDateFormat is not thread-safe; it goes to the message start
    // listener together with the time the sync began.
    final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
    final Element message = hrh.responseSaxElement.getChild("message");
    message.setStartElementListener(new IssueStartListener(vtimeNow, outNewItems, vforItem, outArticles, outUpdatedItems, dateFormat, service));
    // Each child element of message is bound to a listener that receives vforItem; which field an
    // element sets is decided inside those listeners.
    message.getChild("issue-id").setEndTextElementListener(new TitleAndDateListener(vforItem));
    message.getChild("title").setEndTextElementListener(new LayoutListener(vforItem));
    message.getChild("pages").setEndTextElementListener(new PageCountListener(vforItem));
    message.getChild("enable-smart").setEndTextElementListener(new IsFlaggedListener(vforItem));
    message.getChild("parent-name").setEndTextElementListener(new DescriptionListener(vforItem));
    message.getChild("supplement-name").setEndTextElementListener(new UrlListener(vforItem));
    message.getChild("parent-cid").setEndTextElementListener(new TextFieldListener(vforItem));
    message.getChild("country").setEndTextElementListener(new TrimmedTextListener(vforItem));
    message.getChild("language").setEndTextElementListener(new PublicationTypeListener(vforItem));
    message.getChild("sound-disabled").setEndTextElementListener(new IntOrNameListener(vforItem, 0));
    message.getChild("pelridor-disabled").setEndTextElementListener(new ActiveFlagSetter(vforItem));
    message.getChild("bookmarks-restricted").setEndTextElementListener(new ParamTextSetter(0, vforItem));
    message.getChild("page-printing-disabled").setEndTextElementListener(new NameTextSetter(0, vforItem));
    message.getChild("article-printing-disabled").setEndTextElementListener(new StateFlagSetter(vforItem));
    message.getChild("comments-disabled").setEndTextElementListener(new PlaceholderFlagSetter(vforItem));
    message.getChild("article-email-sharing-disabled").setEndTextElementListener(new LayoutFlagSetter(vforItem));
    message.getChild("diggit-disabled").setEndTextElementListener(new TextValueSetter(0, vforItem));
    message.getChild("delicious-disabled").setEndTextElementListener(new BooleanFlagSetter(0, vforItem));
    message.getChild("facebook-disabled").setEndTextElementListener(new BooleanTextSetter(vforItem));
    message.getChild("twitter-disabled").setEndTextElementListener(new IssueDateListener(vforItem, 0));
    message.getChild("livejournal-disabled").setEndTextElementListener(new FlagTextSetter(vforItem));
    message.getChild("wordpress-disabled").setEndTextElementListener(new ToggleFlagSetter(vforItem));
    message.getChild("evernote-disabled").setEndTextElementListener(new IssueDateFlagListener(vforItem, 0));
    message.getChild("instapaper-disabled").setEndTextElementListener(new MastheadFlagSetter(vforItem));
    message.getChild("onenote-disabled").setEndTextElementListener(new LockedFlagSetter(vforItem));
    message.getChild("translation-disabled").setEndTextElementListener(new PinnedFlagSetter(vforItem));
    message.getChild("translation-disabled-by-publisher").setEndTextElementListener(new IsNewListener(vforItem));
    message.getChild("copy-article-disabled").setEndTextElementListener(new IsPremiumListener(vforItem));
    message.getChild("vote").setEndTextElementListener(new IsOnlineListener(vforItem));
    message.getChild("get-license-url3").setEndTextElementListener(new StatisticsUrlListener(vforItem, service));
    message.getChild("expiration-date").setEndTextElementListener(new DateListener(vforItem));
    boolean status;
    try {
        hrh.request(service, null);
        if (!outArticles.isEmpty()) {
          // A copy goes to the background task, so clearing outArticles below does not affect it.
          final ArrayList finalArticles = new ArrayList(outArticles);
          ThreadPool.COMMON.submit(new ArticleSyncTask(service, finalArticles));
        }
        status = true;
      } catch (Throwable e) {
        Logger2.logError(e);
        status = false;
      }

    outArticles.clear();

    boolean hasChanges = false;
    if (!outNewItems.isEmpty()) {
      // New items are processed in IssueDateComparator order, which decides which of two
      // same-prefix items is matched first.
      Collections.sort(outNewItems, new IssueDateComparator());
      for (int i = 0; i < outNewItems.size(); i++) {
        final MyLibraryItem item = (MyLibraryItem) outNewItems.get(i);
        // When the catalog knows the title, its data replaces type, schedule, reading direction,
        // language support and background.
        Newspaper np = AppComponent3.current().getBookDb().findNewspaper(service, item.getCid());
        if (np != null) {
          item.catalogType = np.type;
          item.schedule = np.schedule;
          item.rightToLeft = np.isRightToLeft ? 1 : 0;
          item.radioMode = np.languageSupported ? 1 : 0;
          item.sortMode = Math.max(np.imageBackgroundColor, 0);
        }
        // Items are matched on the first 12 characters of the issue id
        final MyLibraryItem oldItem = findByPrefix(item.issueId.substring(0, 12));
        // A match on a free (isFreeFlag) item is replaced in place, keeping its row id, download
        // id and any positive read and sync times. A match on a paid item keeps the old item and
        // drops the new one. substring throws for issue ids shorter than 12 characters.
        if (oldItem != null) {
          if (oldItem.isFreeFlag) {
            item.rowId = oldItem.rowId;
            item.downloadId = oldItem.downloadId;
            if (oldItem.lastReadTime > 0) item.lastReadTime = oldItem.lastReadTime;
            if (oldItem.lastSyncTime > 0) item.lastSyncTime = oldItem.lastSyncTime;
            MyLibraryItemDbAdapter.updateItem(item);
            item.clearCacheDir();

            lock.writeLock().lock();
            getItems().remove(oldItem);
            getItems().add(item);
            lock.writeLock().unlock();
          }
        } else {
          // An unmatched item gets a cache directory chosen before the insert, then its new row
          // id.
          item.chooseCacheDir();
          item.rowId = MyLibraryItemDbAdapter.insertItem(item);
          item.clearCacheDir();
          lock.writeLock().lock();
          getItems().add(item);
          lock.writeLock().unlock();
        }
      }
      // Set for any non-empty list of new items, even if every item was dropped.
      hasChanges = true;
    }

    if (!outUpdatedItems.isEmpty()) {
      Collections.sort(outUpdatedItems, new IssueDateComparator());
      for (int i = 0; i < outUpdatedItems.size(); i ++) {
        MyLibraryItem curr = (MyLibraryItem) outUpdatedItems.get(i);
        MyLibraryItem found = findByPrefix(curr.issueId.substring(0, 12));
        if (found != null) {
          // The same full id means the content changed: a queued download is cancelled and the
          // layout directory deleted. The state bits in mask 9 (values 1 and 8) are cleared, and
          // the download restarts unless the item is busy.
          if (found.getIssueId().equals(curr.getIssueId())) {
            if (found.isQueued()) {
              found.cancelDownload();
            }
            found.getLayoutDir().delete();
            found.state.set(found.state.get() & ~9);
            if (!found.isBusy()) {
              found.startDownload(true);
            }
          } else {
            // Same prefix but a different id: the old item is removed and the new one inserted
            // with a fresh row id, carrying over positive read and sync times.
            if (found.lastReadTime > 0) curr.lastReadTime = found.lastReadTime;
            if (found.lastSyncTime > 0) curr.lastSyncTime = found.lastSyncTime;

            lock.writeLock().lock();
            try {
              found.removeItem();
              curr.rowId = MyLibraryItemDbAdapter.insertItem(curr);
              getItems().add(curr);
            } finally {
              lock.writeLock().unlock();
            }
          }
          // Only matched updates count as changes; updated items with no match are ignored.
          hasChanges = true;
        }
      }
    }

    // With ads enabled, scheduled issues from the current service are merged with the list and
    // each item is attached to them under the write lock; failures are logged and do not stop the
    // sync.
    if (AppComponent3.current().getAppConfiguration().getAdvertisementSettings().isAdvertisementDisplayEnabled()) {
      lock.writeLock().lock();
      try {
        ArrayList scheduleIssues = ServerItemSync.merge(AppComponent3.current().getServiceManager().getCurrentService(), getItems());
        for (MyLibraryItem item : getItems()) {
          IssueInfo.attachIssue(scheduleIssues, item);
        }
      } catch (Exception e) {
        Logger2.logError(e);
      }
      lock.writeLock().unlock();
    }

    if (hasChanges) {
      // Pruning works on a copy and removes expired or surplus items through their own removeItem.
      pruneItems(new ArrayList(getItems()));
      if (!outUpdatedItems.isEmpty()) {
        ValueRelay.DEFAULT.emit(new ReportsUpdatedEvent());
      }
      ValueRelay.DEFAULT.emit(new LibraryUpdatedEvent());
    }
    return status;
  }

  /**
   * Runs several passes over issues, each over a copy, so removing from issues while looping is
   * allowed; a removed item goes through removeItem and leaves the list. Paused downloads
   * (isDownloadPaused) are never removed by the advice, paid-duplicate or per-title passes.
   * LibraryUpdatedEvent is emitted once if anything was removed.
   */
  public static void pruneItems(ArrayList issues) {
    if (issues.isEmpty()) {
      return;
    }
    long currentTime = System.currentTimeMillis();
    // Advice period in days from a string resource, 14 when it does not parse.
    int days = DateFormats.parseIntOr(14, AppComponent3.current().appContext.getString(R.string.purchase_advice_expiration_period));
    // In offline mode the two expiry passes keep every item.
    boolean offlineOnly = AppComponent3.current().getAppConfiguration().getAppMode().isOfflineMode();

    boolean updated = false;
    // Advice items go once expired or older than the advice period
    for (final MyLibraryItem item : new ArrayList<MyLibraryItem>(issues)) {
      if (item.isDownloadPaused || !item.isFreeFlag || offlineOnly) {
        continue;
      }
      boolean expired = item.publishDate != null && item.publishDate.getTime() < currentTime;
      if (!expired && item.startTime != null) {
        // With the default 14 days, maxAge is 86400000 * 14 = 1209600000 ms, and an item whose
        // issue date plus that is before now is expired. The multiplication is done in long, so
        // large periods do not overflow int.
        long maxAge = 86400000L * days;
        long age = item.getIssueDate().getTime() + maxAge;
        expired = age < currentTime;
      }
      if (expired) {
        item.removeItem();
        issues.remove(item);
        updated = true;
      }
    }

    for (final MyLibraryItem item : new ArrayList<MyLibraryItem>(issues)) {
      if (!item.hasExpiration() || offlineOnly) {
        continue;
      }
      // An item with an expiration is removed when the device clock looks rolled back or its
      // expiration has passed.
      boolean clockRollback = AccessCheckKt.isClockRolledBack(AppComponent3.current().appContext);
      boolean expired = item.publishDate.getTime() < currentTime;
      if (clockRollback || expired) {
        Logger2.shared.setTag("MyLibraryCatalog");
        Logger2.shared.log("Deleting item because of clock: " + clockRollback + " expiration: " + expired);
        item.removeItem();
        issues.remove(item);
        updated = true;
      }
    }

    // Collects the cids that have at least one paid, non-local item.
    HashSet paidItems = new HashSet();
    for (final MyLibraryItem item : new ArrayList<MyLibraryItem>(issues)) {
      if (item.isFreeFlag || item.isLocal) {
        continue;
      }
      paidItems.add(item.getCid());
    }

    // A free item is removed when the same title also has a paid copy.
    for (final MyLibraryItem item : new ArrayList<MyLibraryItem>(issues)) {
      if (item.isDownloadPaused || !item.isFreeFlag || !paidItems.contains(item.getCid())) {
        continue;
      }
      item.removeItem();
      issues.remove(item);
      updated = true;
    }

    if (!issues.isEmpty()) {
      // A limit of 0 or less means no cap per title.
      int limit = AppComponent3.current().getUserSettings().getMaxIssuesPerTitle();

      if (limit > 0) {
        Hashtable counts = new Hashtable();
        ArrayList newList = new ArrayList(issues);
        // Items are counted per cid in IssueDateComparator order: the first limit paid, non-local,
        // non-paused items of each cid stay, and later ones are removed. With limit 2 and three
        // such items for one cid, the third in sorted order goes.
        Collections.sort(newList, new IssueDateComparator());

        for (final MyLibraryItem item : new ArrayList<MyLibraryItem>(newList)) {
          if (item.isDownloadPaused || item.isFreeFlag || item.isLocal) {
            continue;
          }
          ArrayList itemsForCid = (ArrayList) counts.get(item.getCid());
          if (itemsForCid == null) {
            itemsForCid = new ArrayList();
            counts.put(item.getCid(), itemsForCid);
          }
          if (itemsForCid.size() < limit) {
            itemsForCid.add(item);
          } else {
            item.removeItem();
            issues.remove(item);
            updated = true;
          }

        }
      }
    }

    if (updated) {
      ValueRelay.DEFAULT.emit(new LibraryUpdatedEvent());
    }
  }

  /**
   * Deletes statistics rows already reported (reported=1) whose issue is no longer in the library.
   * Read errors are logged, and the rows read up to that point are still checked; a null cursor
   * means nothing is deleted. An issue with several such rows is passed to deleteStatistics once
   * per row.
   */
  public static void purgeStaleReports(MyLibrary library) {
    final HashSet validIssues = new HashSet();
    for (MyLibraryItem item : (ArrayList<MyLibraryItem>) library.getAllItems()) {
      validIssues.add(item.getIssueId());
    }
    final ArrayList staleIssues = new ArrayList();

    Cursor allOpensCursor = SqlQueryHelper.queryWithTiming(AppComponent3.current().databaseHelper.getDatabase(), "my_library_stats",
        new String[] {"issue_id", "open_time"}, "reported=1", null, null);
    if (allOpensCursor != null) {
      try {
        final int issueIndex = allOpensCursor.getColumnIndex("issue_id");
        while (allOpensCursor.moveToNext()) {
          String issue = allOpensCursor.getString(issueIndex);
          staleIssues.add(issue);
        }
      } catch (Exception e) {
        Logger2.logError(e);
      } finally {
        allOpensCursor.close();
      }

      for (String issue : (ArrayList<String>) staleIssues) {
        if (!validIssues.contains(issue)) {
          MyLibraryStatsDbAdapter.deleteStatistics(issue);
        }
      }
    }
  }
}
