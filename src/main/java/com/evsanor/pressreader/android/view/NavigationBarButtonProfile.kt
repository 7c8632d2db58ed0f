package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet

/**
 * The navigation bar's account button on tablets (NavigationButton.ACCOUNTS_TABLET): set up and
 * activated like the other buttons, and told apart by its type.
 */
open class NavigationBarButtonProfile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NavigationBarButton(context, attrs)
