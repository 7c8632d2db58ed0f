/*
 * Base for screen view models that hold one observable state, pass incoming actions to a single
 * handler and deliver one-off effects. setAction emits on a shared flow, and the collector started
 * in init hands each action to handleAction. The subclass then publishes its results with setState
 * or setEffect. The state flow replays its latest value to each new collector, while each effect
 * goes to only one collector.
 */
package app.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

abstract class BaseViewModel<Action : UiAction, State : PaymentStateItem, Effect : BaseModule>(

) : ViewModel() {
    private val initialState: State by lazy { createInitialState() }
    private val mutableState: MutableStateFlow<State> = MutableStateFlow(initialState)
    val state: StateFlow<State> = mutableState.asStateFlow()

    private val actionFlow = MutableSharedFlow<Action>()
    val actions: SharedFlow<Action> = actionFlow.asSharedFlow()

    // Only the latest undelivered effect is kept
    private val effectFlow = Channel<Effect>(Channel.CONFLATED)
    val effects: Flow<Effect> = effectFlow.receiveAsFlow()

    abstract fun createInitialState(): State
    init {
        viewModelScope.launch {
            actions.collect { action -> handleAction(action) }
        }
    }

    /**
     * Runs in emission order for each action that the collector in init receives.
     */
    abstract fun handleAction(action: Action)
    fun setAction(event: Action) {
        viewModelScope.launch { actionFlow.emit(event) }
    }

    fun setEffect(effect: Effect) {
        viewModelScope.launch { effectFlow.send(effect) }
    }

    fun setState(state: State) {
        mutableState.value = state
    }
}
