package com.blockchain.centralizedtrading.enteramount

import com.blockchain.centralizedtrading.common.CentralizedTradingConfig
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderTypeOption
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.componentlib.control.InputCurrency
import com.blockchain.data.DataResource
import com.blockchain.nabu.datamanagers.TransferLimits
import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money

/**
 * The trade being set up ([config]: source, target, amount), the text typed, which of the two
 * inputs it is typed in, the source's rate to fiat with its limits, and its spendable balance.
 */
data class CentralizedTradingEnterAmountModelState(
    val config: DataResource<CentralizedTradingConfig> = DataResource.Loading,
    val orderTypeOption: CentralizedTradingOrderTypeOption = CentralizedTradingOrderTypeOption.Single,
    val userAmountInput: String = "",
    val selectedInput: InputCurrency = InputCurrency.Currency1,
    val rateAndLimits: Pair<ExchangeRate, TransferLimits>? = null,
    val balance: Money? = null,
    val stableCoins: List<Currency> = emptyList(),
) : ModelState
