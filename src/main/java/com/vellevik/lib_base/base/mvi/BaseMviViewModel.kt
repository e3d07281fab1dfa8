/*
 * Holds a screen's state in a StateFlow the view reads, turns intents into state changes through
 * the subclass's handleIntent, and queues one-off effects in a buffered channel that the screen
 * drains as a Flow.
 */
package com.vellevik.lib_base.base.mvi

import com.vellevik.lib_base.base.BaseViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

/**
 * A screen's model in MVI form: intents ([I]) come in, the state ([S]) goes out, and one-off
 * effects ([E]) go to the screen once each.
 */
abstract class BaseMviViewModel<S, I, E>(initialState: S) : BaseViewModel() {
    private val state = MutableStateFlow(initialState)
    val uiState: StateFlow<S> = state

    private val effects = Channel<E>(Channel.BUFFERED)
    val effect: Flow<E> = effects.receiveAsFlow()

    fun sendIntent(intent: I) = handleIntent(intent)

    protected abstract fun handleIntent(intent: I)

    /**
     * update reruns the reducer if the state changed concurrently, so the reducer should have no
     * side effects.
     */
    protected fun setState(reduce: S.() -> S) = state.update(reduce)

    protected fun sendEffect(effect: E) {
        // trySend never suspends: when the buffer is full it fails and the effect is not
        // delivered.
        effects.trySend(effect)
    }
}
