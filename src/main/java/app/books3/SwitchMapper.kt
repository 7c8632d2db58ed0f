package app.books3

import app.books2.BookPagedResult
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.SingleSource

public class SwitchMapper public constructor(
  private val kind: Int,
  private val action: (Any?) -> Any?,
) : Function<Any?, Any?>, Consumer<Any?> {
  public override fun accept(arg0: Any?): Unit {
    when (kind) {
      0, 1, 2 -> action(arg0)
      else -> action(arg0)
    }
  }

  /**
   * Kind 0 expects a nullable BookPagedResult from the action; every other kind expects a nullable
   * SingleSource.
   */
  public override fun apply(t: Any): Any? {
    val result = action(t)
    return when (kind) {
      0 -> result as BookPagedResult?
      else -> result as SingleSource<*>?
    }
  }
}
