/*
 * Binds an item to onClick, giving a no-argument callback that passes that item.
 */
package app.publications.ui2

import app.items.HasItemId

fun ItemSelectAction(
    item: HasItemId,
    onClick: (HasItemId) -> Unit,
): () -> Unit = { onClick(item) }
