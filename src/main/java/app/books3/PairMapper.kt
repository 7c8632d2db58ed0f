/*
 * Pairs the stored Book with each AccessResult it receives.
 */
package app.books3

import app.books2.AccessResult
import app.books2.Book

public class PairMapper public constructor(
  private val first: Book,
) : Function1<Any?, Any?> {
  public override fun invoke(arg0: Any?): Any? {
    val result = arg0 as AccessResult
    return Pair<Book, AccessResult>(first, result)
  }
}
