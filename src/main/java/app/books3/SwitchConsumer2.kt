/*
 * Passes each received value unchanged to action. Every kind, including 0 and 1, makes the same
 * call.
 */
package app.books3

import io.reactivex.functions.Consumer

public class SwitchConsumer2 public constructor(
  private val kind: Int,
  private val action: (Any?) -> Unit,
) : Consumer<Any?> {
  public override fun accept(arg0: Any?): Unit {
    when (kind) {
      0 -> action(arg0)
      1 -> {
        action(arg0)
      }
      else -> action(arg0)
    }
  }
}
