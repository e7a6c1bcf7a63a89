package com.blockchain.centralizedtrading.target

import com.blockchain.centralizedtrading.domain.CentralizedTradingTargetCategory
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource
import info.blockchain.balance.Currency

/** The targets of the source, by category, that match the search; categories with none left out. */
data class CentralizedTradingSelectTargetViewState(
    val assets: DataResource<Map<CentralizedTradingTargetCategory, List<Currency>>>,
) : ViewState
