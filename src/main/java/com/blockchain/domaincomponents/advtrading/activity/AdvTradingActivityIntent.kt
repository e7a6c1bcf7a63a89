package com.blockchain.domaincomponents.advtrading.activity

import com.blockchain.commonarch.presentation.mvi_v2.Intent

internal sealed interface AdvTradingActivityIntent : Intent<AdvTradingActivityModelState> {
    /** Loads the orders and keeps them up to date; [forceRefresh] reloads them from the exchange first. */
    data class LoadData(val forceRefresh: Boolean = false) : AdvTradingActivityIntent
}
