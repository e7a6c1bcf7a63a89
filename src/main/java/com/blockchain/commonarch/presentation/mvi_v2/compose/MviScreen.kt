package com.blockchain.commonarch.presentation.mvi_v2.compose

import androidx.compose.runtime.Composable
import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.commonarch.presentation.mviv2.compose.MviScreen as mviScreen

/*
 * MviScreen under the package's other spelling; it lives in mviv2.compose.
 */

@Composable
fun <TIntent : Intent<TModelState>, TViewState : ViewState, TModelState : ModelState, NavEvent, TArgs : ModelConfigArgs> MviScreen(
    viewModel: MviViewModel<TIntent, TViewState, TModelState, NavEvent, TArgs>,
    onEventReceived: (NavEvent) -> Unit,
    content: @Composable (TViewState) -> Unit,
) = mviScreen(viewModel, onEventReceived, content)

@Composable
fun <TIntent : Intent<TModelState>, TViewState : ViewState, TModelState : ModelState, NavEvent, TArgs : ModelConfigArgs> MviScreen(
    viewModel: MviViewModel<TIntent, TViewState, TModelState, NavEvent, TArgs>,
    onEventReceived: (NavEvent) -> Unit,
): TViewState = mviScreen(viewModel, onEventReceived)
