/*
 * Defines the closed set of user actions on the buy-outcome screen; the type parameter ties every
 * intent to BuyOutcomeModelState.
 */
package com.blockchain.predictions.presentation.trade

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.componentlib.keyboard.KeyboardButton
import info.blockchain.balance.Money

sealed interface BuyOutcomeIntent : Intent<BuyOutcomeModelState> {
    data class SelectOutcome(val outcomeId: String) : BuyOutcomeIntent
    data class SelectAmount(val amount: Money) : BuyOutcomeIntent
    /**
     * Carries no data, so one shared object stands for every max-amount request.
     */
    data object SelectMaxAmount : BuyOutcomeIntent
    data class AmountKeyPressed(val button: KeyboardButton) : BuyOutcomeIntent
    data object Confirm : BuyOutcomeIntent
}
