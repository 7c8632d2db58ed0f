/*
 * Holds a bundle and its info and, on click, passes both to the binder's listener as read at that
 * moment, doing nothing while it is null.
 */
package app.bundle.ui

import android.view.View
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo

internal class BundleButtonClickListener(
    parent: BundleButtonBinder,
    info: NewspaperBundleInfo,
    order: Bundle
) : View.OnClickListener {

    private val binder = parent
    private val info = info
    private val bundle = order

    override fun onClick(v: View) {
        val target = binder
        val cb = target.listener
        cb?.onBundleInfoSelected(info, bundle)
    }
}
