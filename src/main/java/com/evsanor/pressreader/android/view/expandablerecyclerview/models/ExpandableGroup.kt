package com.evsanor.pressreader.android.view.expandablerecyclerview.models

/**
 * One group of an expandable list: its header title and the child items shown under it while it
 * is expanded.
 */
open class ExpandableGroup(val title: String?, val items: List<Any>) {
    val itemCount: Int
        get() = items.size

    override fun toString(): String = "ExpandableGroup(title=$title, items=$items)"
}
