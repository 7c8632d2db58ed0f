/*
 * Exercises AccountListAdapter without a RecyclerView. It submits an account row and an "add
 * account" action row, then creates and binds a holder for each position against a bare
 * FrameLayout. It checks each row's title and the hidden avatar. One recording listener is set on
 * the service and action delegates. Clicks on the bound rows must then reach it in click order.
 */
package account.adapter

import account.ui.model.AccountItemActionPm
import account.ui.model.AccountItemPm
import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evsanor.nationalpost.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountListAdapterTest {

    /** The accounts menu: each row goes to its delegate, an unnamed account falls back, clicks reach the menu. */
    @Test
    fun rowsBindThroughTheirDelegatesAndReportClicks() {
        // An account item built from positional arguments with no service attached, which is why
        // its row falls back.
        val account = AccountItemPm(true, false, null, null, "2 titles", false, null)
        val addAccount = AccountItemActionPm(R.string.add_account)
        val clicks = ArrayList<Any>()
        val adapter = AccountListAdapter(PremiumBannerDelegate(), AccountActionDelegate(), AccountServiceDelegate())
        // Appends each callback to the list, so the test can check both which callbacks fired and
        // in what order.
        val actions = object : AccountListAdapter.AccountListActions {
            override fun onPremiumBannerClick() { clicks += "banner" }
            override fun onServiceClick(item: AccountItemPm) { clicks += item }
            override fun onActionClick() { clicks += "action" }
        }
        // Only these two delegates get the listener; no banner item is submitted, so the banner
        // callback is never expected.
        adapter.accountServiceDelegate.listener = actions
        adapter.accountActionDelegate.listener = actions
        adapter.submitList(listOf(account, addAccount))
        val parent = FrameLayout(RuntimeEnvironment.getApplication())

        // Distinct view types mean each position is routed to a different delegate's holder.
        assertTrue(adapter.getItemViewType(0) != adapter.getItemViewType(1))
        // createViewHolder and bindViewHolder are the adapter's public entry points, standing in
        // for what a RecyclerView would call.
        val accountRow = adapter.createViewHolder(parent, adapter.getItemViewType(0)).also { adapter.bindViewHolder(it, 0) }.itemView
        assertEquals("Reader account", accountRow.findViewById<TextView>(R.id.title).text.toString())
        // an account without a service shows no avatar or status line
        assertEquals(View.GONE, accountRow.findViewById<View>(R.id.avatar).visibility)
        val actionRow = adapter.createViewHolder(parent, adapter.getItemViewType(1)).also { adapter.bindViewHolder(it, 1) }.itemView
        assertEquals("Add account", actionRow.findViewById<TextView>(R.id.title).text.toString())

        accountRow.performClick()
        actionRow.performClick()
        // Same instance, not just an equal one: the service delegate passes on the very item it
        // was bound with.
        assertSame(account, clicks[0])
        assertEquals("action", clicks[1])
    }
}
