/*
 * Runnable that refreshes one tracked item holder only if it still shows the given document.
 */
package app.mylibrary;

import app.holders.ItemHolder;

public final class RemoveStaleItemTask implements Runnable
{
  public RemoveStaleItemTask(MyLibraryController.WeakItemCache.WeakItemRef itemRef, long docId)
  {
    this.itemRef = itemRef;
    documentId = docId;
  }

  @Override
  public void run()
  {
    MyLibraryController.WeakItemCache.WeakItemRef itemRef = this.itemRef;
    // Nothing happens if the holder has been collected, or its wrapper or document is missing, or
    // the rowId differs from documentId. A reused holder now showing another document is therefore
    // not refreshed.
    ItemHolder item = itemRef.item.get();
    DocumentWrapper itemDocument = item != null ? item.getMyLibraryGroupItem() : null;
    long docId = documentId;
    if (itemDocument != null && itemDocument.document != null && itemDocument.document.rowId == docId)
    {
      item.refresh();
    }
  }

  public final MyLibraryController.WeakItemCache.WeakItemRef itemRef;
  public final long documentId;
}
