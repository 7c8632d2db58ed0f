/*
 * Declares a listener that receives a Result wrapping a value of type T.
 */
package callbacks;

public interface Callbacks<T> {
  interface ResultListener<T> {
    void onResult(Result<T> result);
  }
}
