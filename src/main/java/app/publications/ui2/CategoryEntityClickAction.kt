/*
 * Builds a callback passing the item on as a CategoryDetailEvent; other types make the cast throw.
 */
package app.publications.ui2

import af.CategoryDetailEvent
import app.items.HasItemId

fun CategoryEntityClickAction(
    item: HasItemId,
    onClick: (CategoryDetailEvent) -> Unit,
): () -> Unit = { onClick(item as CategoryDetailEvent) }
