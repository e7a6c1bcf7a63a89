/*
 * Declares the action that applies a chosen list of filters, typed against StocksFilterModelState.
 */
package com.blockchain.home.presentation.stocks.dashboard.viewmodel

import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.domain.tokenfilters.TokensAndCollectiblesFilter

sealed class StocksFilterIntent : Intent<StocksFilterModelState> {
    data class ApplyFilters(val filters: List<TokensAndCollectiblesFilter>) : StocksFilterIntent()
}
