package app.books3

import io.reactivex.functions.Consumer

public class IndexedConsumer public constructor(
  private val kind: Int,
  private val action: (Any?) -> Unit,
) : Consumer<Any?> {
  /**
   * All kinds forward to the same action.
   */
  public override fun accept(arg0: Any?): Unit {
    when (kind) {
      0, 1, 2 -> action(arg0)
      else -> action(arg0)
    }
  }
}
