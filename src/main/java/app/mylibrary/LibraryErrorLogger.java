/*
 * Error consumer for an RxJava subscription: it casts the value to Throwable and logs it under the
 * tag MyLibraryController.
 */
package app.mylibrary;

public final class LibraryErrorLogger implements io.reactivex.functions.Consumer
{
  @Override
  public void accept(Object value)
  {
    Throwable throwable = (Throwable) value;
    logging.Logger2.Tree logger = logging.Logger2.tree;
    logger.tag("MyLibraryController");
    logger.e(throwable);
  }
}
