package com.blockchain.commonarch.presentation.mviv2

/**
 * The untyped form of [com.blockchain.commonarch.presentation.mvi_v2.ViewStateCache]: any [ViewState].
 */
typealias ViewStateCache = com.blockchain.commonarch.presentation.mvi_v2.ViewStateCache<ViewState>

typealias ViewModelCacheConfig<TViewState> = com.blockchain.commonarch.presentation.mvi_v2.ViewModelCacheConfig<TViewState>
