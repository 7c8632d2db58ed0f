package com.evsanor.pressreader.android.ui

/** The order screen's view model stands in the tree as [IssuePresenter]. */
typealias NewOrderViewModel = IssuePresenter
