/*
 * Holds the immutable withdrawal amount screen state, pairing raw typed text with its money value,
 * progress flags, an optional transaction and the available balance; shortcut amounts derive from
 * that balance.
 */
package com.blockchain.predictions.presentation.withdrawals

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.perps.presentation.viewmodel.PrefilledPercentage
import com.blockchain.predictions.domain.withdrawals.PredictionsWithdrawalTransaction
import info.blockchain.balance.Money
import java.math.BigDecimal

data class PredictionsWithdrawalEnterAmountModelState(
    val userInput: String,
    val amount: Money,
    val transactionInProgress: Boolean = false,
    val isFetchingQuote: Boolean = false,
    val canChangeDestination: Boolean = false,
    val transaction: PredictionsWithdrawalTransaction? = null,
    val availableBalance: Money
) : ModelState {
    /**
     * Recomputed on every read: each percentage multiplies the balance, so 0.25 against a balance
     * of 200 gives 50 in the balance's currency.
     */
    val prefilledAmounts: Map<PrefilledPercentage, Money>
        get() = PrefilledPercentage.entries.associateWith {
            val percent = BigDecimal(it.percentage.toString())
            Money.fromMajor(
                availableBalance.currency,
                availableBalance.toBigDecimal().multiply(percent)
            )
        }
}
