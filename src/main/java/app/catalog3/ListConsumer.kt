package app.catalog3

import app.catalog.NewspaperUpdater

class ListConsumer(
    private val kind: Int,
    private val target: Any
) : cu.e_2<Any?> {
    override fun accept(value: Any?) {
        when (this.kind) {
            0 -> (target as (Any?) -> Any?).invoke(value)
            1 -> (target as (Any?) -> Any?).invoke(value)
            2 -> (target as (Any?) -> Any?).invoke(value)
            else -> (target as NewspaperUpdater).onListLoaded(value as List<*>)
        }
    }
}
