package com.blockchain.commonarch.presentation.mviv2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * A screen's view model: intents come in through [onIntent], [handleIntent] changes the model state
 * through [updateState], and every model state is turned into a [viewState] by [reduce] (either
 * form may be overridden). One-off events go to the screen through [navigate].
 *
 * With a [cacheConfig], each view state with displayable data is stored, and the stored one is
 * shown until the view model has displayable data of its own.
 */
abstract class MviViewModel<
    TIntent : Intent<TModelState>,
    TViewState : ViewState,
    TModelState : ModelState,
    NavEvent,
    TArgs : ModelConfigArgs,
    >(
    initialState: TModelState,
) : ViewModel() {

    private val lock = Any()

    private val _modelState = MutableStateFlow(initialState)

    val modelState: TModelState
        get() = _modelState.value

    // Built on first read rather than in the constructor, because reduce is overridden and the
    // subclass is not set up while this constructor runs.
    @Volatile
    private var _viewState: MutableStateFlow<TViewState>? = null

    val viewState: StateFlow<TViewState>
        get() = _viewState ?: viewStateFlow()

    private var cachedViewState: TViewState? = null

    private val toCache = MutableStateFlow<TViewState?>(null)

    private val navigationEvents = Channel<NavEvent>(Channel.UNLIMITED)

    /**
     * Each event is delivered once, to one collector; events sent while nobody collects wait.
     */
    val navigationEventFlow: Flow<NavEvent> = navigationEvents.receiveAsFlow()

    abstract fun viewCreated(args: TArgs)

    abstract suspend fun handleIntent(modelState: TModelState, intent: TIntent)

    open fun reduce(state: TModelState): TViewState = state.reduce()

    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("reduceModelState")
    open fun TModelState.reduce(): TViewState = reduce(this)

    open suspend fun cacheConfig(): ViewModelCacheConfig<in TViewState>? = null

    fun onIntent(intent: TIntent) {
        viewModelScope.launch {
            val state = modelState
            if (intent.isValidFor(state)) {
                handleIntent(state, intent)
            }
        }
    }

    /**
     * Takes a lambda that reads the current state as the receiver or as the argument: both
     * `{ copy(...) }` and `{ it.copy(...) }` work.
     */
    fun updateState(stateUpdate: TModelState.(TModelState) -> TModelState) {
        synchronized(lock) {
            val state = modelState.let { it.stateUpdate(it) }
            _modelState.value = state
            _viewState?.let { publish(it, reduce(state)) }
        }
    }

    fun navigate(navigationEvent: NavEvent) {
        navigationEvents.trySend(navigationEvent)
    }

    private fun viewStateFlow(): MutableStateFlow<TViewState> {
        var created = false
        val flow = synchronized(lock) {
            _viewState ?: MutableStateFlow(reduce(modelState)).also {
                _viewState = it
                created = true
            }
        }
        if (created) startCache(flow)
        return flow
    }

    private fun publish(flow: MutableStateFlow<TViewState>, fresh: TViewState) {
        val cached = cachedViewState
        flow.value = if (!fresh.hasDisplayableData && cached != null) cached else fresh
        if (fresh.hasDisplayableData) {
            // The stored state only bridges the wait for the first state of this view model.
            cachedViewState = null
            if (!fresh.isCached) toCache.value = fresh
        }
    }

    private fun startCache(flow: MutableStateFlow<TViewState>) {
        viewModelScope.launch {
            val config = cacheConfig() ?: return@launch
            @Suppress("UNCHECKED_CAST")
            val cached = config.cache.cachedState(config.key) as TViewState?
            synchronized(lock) {
                cachedViewState = cached
                publish(flow, reduce(modelState))
            }
            toCache.filterNotNull().collect { config.cache.update(config.key, it) }
        }
    }
}
