/*
 * Zero-argument callback that sends CatalogAction.OnFiltersClosed to the wrapped block.
 */
package publications.catalog

class DefaultActionLambda(
  private val block: (CatalogAction) -> Unit
) : Function0<Unit> {

  override operator fun invoke() {
    block(CatalogAction.OnFiltersClosed)
  }
}
