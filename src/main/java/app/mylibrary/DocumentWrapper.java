/*
 * Holds one library item so it can be passed around and copied.
 */
package app.mylibrary;

import library.MyLibraryItem;

public final class DocumentWrapper implements Cloneable
{

  public DocumentWrapper(MyLibraryItem document)
  {
    this.document = document;
  }

  @Override
  public final Object clone()
  {
    try
    {
      // Object.clone makes a shallow copy, so the copy shares the same MyLibraryItem.
      return super.clone();
    }
    catch (final CloneNotSupportedException exception)
    {
      timber.log.Timber.e(exception);
      return null;
    }
  }

  public final MyLibraryItem document;
}
