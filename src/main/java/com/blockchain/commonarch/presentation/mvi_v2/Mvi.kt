package com.blockchain.commonarch.presentation.mvi_v2

/*
 * The same classes under the package's other spelling; they live in mviv2 (Java uses them there).
 */

typealias ModelState = com.blockchain.commonarch.presentation.mviv2.ModelState

typealias ViewState = com.blockchain.commonarch.presentation.mviv2.ViewState

typealias Intent<TModelState> = com.blockchain.commonarch.presentation.mviv2.Intent<TModelState>

typealias NavigationEvent = com.blockchain.commonarch.presentation.mviv2.NavigationEvent

typealias EmptyNavEvent = com.blockchain.commonarch.presentation.mviv2.EmptyNavEvent

typealias MviViewModel<TIntent, TViewState, TModelState, NavEvent, TArgs> =
    com.blockchain.commonarch.presentation.mviv2.MviViewModel<TIntent, TViewState, TModelState, NavEvent, TArgs>

interface ModelConfigArgs : com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs {
    typealias NoArgs = com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs.NoArgs

    typealias ParcelableArgs = com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs.ParcelableArgs
}
