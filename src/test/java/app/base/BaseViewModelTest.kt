/*
 * Checks that a minimal view model built on BaseViewModel starts from its initial state, hands
 * each action given to setAction to handleAction, and keeps only the most recent effect for a
 * reader. The Counter subclass adds each action's amount to its state and emits a text effect. The
 * test idles the main looper before reading the state.
 */
package app.base

import android.app.Application
import android.os.Looper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseViewModelTest {

    private data class Count(val n: Int) : PaymentStateItem
    private data class Add(val n: Int) : UiAction
    private data class Said(val text: String) : BaseModule

    /**
     * Each Add is summed into the state. From Count(0), Add(2) then Add(3) gives Count(5), and the
     * effects emitted are "added 2" and then "added 3".
     */
    private class Counter : BaseViewModel<Add, Count, Said>() {
        override fun createInitialState() = Count(0)
        override fun handleAction(action: Add) {
            setState(Count(state.value.n + action.n))
            setEffect(Said("added ${action.n}"))
        }
    }

    @Test
    fun actionsReachHandleActionAndOnlyTheLatestEffectWaits() {
        val model = Counter()
        assertEquals(Count(0), model.state.value)
        model.setAction(Add(2))
        model.setAction(Add(3))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Count(5), model.state.value)
        // Effects are conflated: an unread one is replaced by the next.
        assertEquals(Said("added 3"), runBlocking { model.effects.first() })
    }
}
