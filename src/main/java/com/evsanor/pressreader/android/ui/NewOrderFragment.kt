package com.evsanor.pressreader.android.ui

/** The order screen stands in the tree as [OrderFragment]. */
typealias NewOrderFragment = OrderFragment
