package com.blockchain.advancedtrading.amount

import com.blockchain.advancedtrading.AdvTradingDirection
import com.blockchain.advancedtrading.common.AdvTradingInputError
import com.blockchain.advancedtrading.common.inputErrors
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import info.blockchain.balance.Money

/** The limit order being typed: the pair's accounts and values, the side, and the field the keypad types into. */
data class AdvTradingEnterAmountModelState(
    val direction: AdvTradingDirection,
    val configuration: DataResource<AdvTradingConfiguration> = DataResource.Loading,
    val selectedInput: AdvTradingEnterAmountInput? = null,
) : ModelState {
    /** What refuses the values typed, none while the accounts load. */
    val errors: Set<AdvTradingInputError>
        get() = configuration.dataOrNull()?.let { inputErrors(direction, it.pairAccounts, it.values) }.orEmpty()

    /** The book's price on the side the order trades against: the best ask for a buy, the best bid for a sell. */
    val bestPrice: Money?
        get() = configuration.dataOrNull()?.bestPrice?.dataOrNull()?.let {
            when (direction) {
                AdvTradingDirection.Buy -> it.bestAskPrice
                AdvTradingDirection.Sell -> it.bestBidPrice
            }
        }
}

/** The field the keypad types into. */
enum class AdvTradingEnterAmountInput {
    Price,
    AssetAmount,
    QuoteAmount
}
