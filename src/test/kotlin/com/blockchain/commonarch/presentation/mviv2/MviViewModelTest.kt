package com.blockchain.commonarch.presentation.mviv2

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class MviViewModelTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `intents become view states through reduce, in either form`() {
        listOf(CounterViewModel(), CounterViewModelReducingState()).forEach { vm: CounterBase ->
            vm.onIntent(CounterIntent.Add(2))
            vm.onIntent(CounterIntent.Add(3))
            assertEquals(CounterViewState("5"), vm.viewState.value)
        }
    }

    @Test
    fun `an intent not valid for the state is ignored`() {
        val vm = CounterViewModel()
        vm.onIntent(CounterIntent.Lock)
        vm.onIntent(CounterIntent.Add(1))
        assertEquals(CounterViewState("0"), vm.viewState.value)
    }

    @Test
    fun `a navigation event is delivered once`() = runBlocking {
        val vm = CounterViewModel()
        vm.onIntent(CounterIntent.Finish)
        assertEquals(CounterNavigation.Done, vm.navigationEventFlow.first())
        assertNull(withTimeoutOrNull(100) { vm.navigationEventFlow.first() })
    }

    @Test
    fun `a cached view state shows until the view model has data of its own, which is cached`() {
        val cache = MapCache(mutableMapOf("counter" to CounterViewState("7", isCached = true)))
        val vm = CounterViewModel(initial = CounterModelState(count = null), cache = cache)

        assertEquals(CounterViewState("7", isCached = true), vm.viewState.value)

        vm.onIntent(CounterIntent.Add(1))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(CounterViewState("1"), vm.viewState.value)
        assertEquals(CounterViewState("1"), cache.states["counter"])
    }
}

private data class CounterModelState(val count: Int? = 0, val locked: Boolean = false) : ModelState

private data class CounterViewState(val text: String?, override val isCached: Boolean = false) : ViewState {
    override val hasDisplayableData: Boolean
        get() = text != null
}

private sealed interface CounterIntent : Intent<CounterModelState> {
    data class Add(val amount: Int) : CounterIntent {
        override fun isValidFor(modelState: CounterModelState) = !modelState.locked
    }

    data object Lock : CounterIntent

    data object Finish : CounterIntent
}

private enum class CounterNavigation : NavigationEvent { Done }

private abstract class CounterBase(
    initial: CounterModelState = CounterModelState(),
    private val cache: ViewStateCache? = null,
) : MviViewModel<CounterIntent, CounterViewState, CounterModelState, CounterNavigation, ModelConfigArgs.NoArgs>(
    initialState = initial,
) {
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override suspend fun cacheConfig() = cache?.let { ViewModelCacheConfig(it, "counter") }

    override suspend fun handleIntent(modelState: CounterModelState, intent: CounterIntent) {
        when (intent) {
            is CounterIntent.Add -> updateState { copy(count = (count ?: 0) + intent.amount) }
            CounterIntent.Lock -> updateState { it.copy(locked = true) }
            CounterIntent.Finish -> navigate(CounterNavigation.Done)
        }
    }
}

private class CounterViewModel(
    initial: CounterModelState = CounterModelState(),
    cache: ViewStateCache? = null,
) : CounterBase(initial, cache) {
    override fun CounterModelState.reduce() = CounterViewState(count?.toString())
}

private class CounterViewModelReducingState : CounterBase() {
    override fun reduce(state: CounterModelState) = CounterViewState(state.count.toString())
}

private class MapCache(val states: MutableMap<String, ViewState>) : ViewStateCache {
    override suspend fun cachedState(key: String) = states[key]

    override suspend fun update(key: String, state: ViewState) {
        states[key] = state
    }
}
