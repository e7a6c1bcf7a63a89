/*
 * Intents acting on MemeCoinViewModelState: a singleton request to load data, and a carrier for a
 * selected quick action.
 */
package com.blockchain.memes.presentation

import com.blockchain.coinview.MiniCoinViewQuickAction
import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed class MemeCoinViewIntent : Intent<MemeCoinViewModelState> {
    data object LoadData : MemeCoinViewIntent()
    data class QuickActionSelected(val coinviewQuickAction: MiniCoinViewQuickAction) : MemeCoinViewIntent()
}
