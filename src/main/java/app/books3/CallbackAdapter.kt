/*
 * Exposes one untyped target through three callback interfaces. Each method casts target to the
 * shape it needs, so only the methods that match the target's real type can succeed.
 */
package app.books3

import app.handlers.AuthorizationManager2
import app.core.BaseDialogController
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Predicate

public class CallbackAdapter public constructor(
  private val target: Any?,
) : Predicate<Any>, BaseDialogController.ActionCallback, BiFunction<Any, Any, Any> {
  /**
   * This only works when target is an AuthorizationManager2.
   */
  public override fun run(): Unit = (target as AuthorizationManager2).authorizeWithCode()

  public override fun apply(arg0: Any, arg1: Any): Any {
    var x = target as Function2<Any?, Any?, Boolean>
    return x(arg0, arg1)
  }

  public override fun test(param0: Any): Boolean {
    var x = target as Function1<Any?, Boolean>
    return x(param0)
  }
}
