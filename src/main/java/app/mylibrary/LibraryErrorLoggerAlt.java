package app.mylibrary;

public final class LibraryErrorLoggerAlt implements cu.e_2
{
  @Override
  public void accept(Object value)
  {
    Throwable throwable = (Throwable) value;
    n00.a_2.a_3 logger = n00.a_2.a;
    logger.n("MyLibraryController");
    logger.d(throwable);
  }
}
