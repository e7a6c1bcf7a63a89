/*
 * Holds what the withdrawal amount screen knows: the typed text and its parsed amount, the init
 * config, progress flags, any composed transaction and the withdrawable balance. Its derived
 * values are recomputed on every read, so the presets always follow availableBalance.
 */
package com.blockchain.perps.presentation.withdrawals

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.perps.domain.withdrawals.WithdrawalTransaction
import com.blockchain.perps.presentation.WithdrawalInitConfig
import com.blockchain.perps.presentation.viewmodel.PrefilledPercentage
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import java.math.BigDecimal

data class WithdrawalEnterAmountModelState(
    val userInput: String,
    val amount: Money,
    val config: WithdrawalInitConfig,
    val transactionInProgress: Boolean = false,
    val isFetchingQuote: Boolean = false,
    val canChangeDestination: Boolean = false,
    val transaction: WithdrawalTransaction? = null,
    val availableBalance: Money
) : ModelState {
    val currencyInput: Currency
        get() = amount.currency

    val prefilledAmounts: Map<PrefilledPercentage, Money>
        get() = PrefilledPercentage.entries.associateWith { entry ->
            val percentageAmount = availableBalance.toBigDecimal()
                .multiply(BigDecimal(entry.percentage.toString()))
            Money.fromMajor(availableBalance.currency, percentageAmount)
        }
}
