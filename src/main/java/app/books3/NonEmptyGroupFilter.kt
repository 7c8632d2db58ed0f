/*
 * Passes through only BookPagedResult pages that hold at least one item.
 */
package app.books3

import app.books2.BookPagedResult

public object NonEmptyGroupFilter : Function1<Any?, Any?> {
  public override fun invoke(arg0: Any?): Any? {
    val i = arg0 as BookPagedResult
    return i.items.isNotEmpty()
  }
}
