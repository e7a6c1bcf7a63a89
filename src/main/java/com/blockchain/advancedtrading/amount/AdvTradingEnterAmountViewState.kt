package com.blockchain.advancedtrading.amount

import com.blockchain.advancedtrading.AdvTradingDirection
import com.blockchain.advancedtrading.common.AdvTradingButtonState
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource

data class AdvTradingEnterAmountViewState(
    val configuration: DataResource<AdvTradingConfigurationUi>,
    val direction: AdvTradingDirection,
    val selectedInput: AdvTradingEnterAmountInput?,
    val buttonState: AdvTradingButtonState,
) : ViewState

/** The pair's two trading accounts with what each can spend. */
data class AdvTradingPairAccountsUi(
    val assetAccount: AdvTradingAccountBalanceUi,
    val quoteAccount: AdvTradingAccountBalanceUi,
)
