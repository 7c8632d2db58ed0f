/*
 * Captures an item and returns a callback that hands it to onClick.
 */
package app.publications.ui2

import app.items.HasItemId

fun ItemTapAction(
    item: HasItemId,
    onClick: (HasItemId) -> Unit
): () -> Unit = { onClick(item) }
