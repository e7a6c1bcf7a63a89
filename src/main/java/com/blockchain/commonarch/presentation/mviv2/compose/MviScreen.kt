package com.blockchain.commonarch.presentation.mviv2.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.commonarch.presentation.mviv2.ViewState

/**
 * Shows [content] with the view model's current view state and hands its navigation events to
 * [onEventReceived] while the screen is at least started.
 */
@Composable
fun <TIntent : Intent<TModelState>, TViewState : ViewState, TModelState : ModelState, NavEvent, TArgs : ModelConfigArgs> MviScreen(
    viewModel: MviViewModel<TIntent, TViewState, TModelState, NavEvent, TArgs>,
    onEventReceived: (NavEvent) -> Unit,
    content: @Composable (TViewState) -> Unit,
) {
    content(MviScreen(viewModel, onEventReceived))
}

/**
 * As above, for screens that lay out the returned view state themselves.
 */
@Composable
fun <TIntent : Intent<TModelState>, TViewState : ViewState, TModelState : ModelState, NavEvent, TArgs : ModelConfigArgs> MviScreen(
    viewModel: MviViewModel<TIntent, TViewState, TModelState, NavEvent, TArgs>,
    onEventReceived: (NavEvent) -> Unit,
): TViewState {
    CollectNavigationEvents(viewModel, onEventReceived)
    val state by viewModel.viewState.collectAsStateWithLifecycle()
    return state
}

/**
 * Tells the view model its view was created, with [args], once per view model, and hands its
 * navigation events to [onEventReceived].
 */
@Composable
fun <TIntent : Intent<TModelState>, TViewState : ViewState, TModelState : ModelState, NavEvent, TArgs : ModelConfigArgs> bindViewModel(
    viewModel: MviViewModel<TIntent, TViewState, TModelState, NavEvent, TArgs>,
    args: TArgs,
    onEventReceived: (NavEvent) -> Unit,
) {
    LaunchedEffect(viewModel) {
        viewModel.viewCreated(args)
    }
    CollectNavigationEvents(viewModel, onEventReceived)
}

@Composable
private fun <NavEvent> CollectNavigationEvents(
    viewModel: MviViewModel<*, *, *, NavEvent, *>,
    onEventReceived: (NavEvent) -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val onEvent by rememberUpdatedState(onEventReceived)
    LaunchedEffect(viewModel, lifecycleOwner) {
        viewModel.navigationEventFlow
            .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .collect { onEvent(it) }
    }
}
