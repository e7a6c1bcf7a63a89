/*
 * Defines the closed set of user actions for withdrawal amount entry, each typed to the
 * enter-amount model state, so a sealed `when` over them must cover every case.
 */
package com.blockchain.predictions.presentation.withdrawals

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.perps.presentation.viewmodel.PrefilledPercentage

sealed interface PredictionsWithdrawalEnterAmountIntent : Intent<PredictionsWithdrawalEnterAmountModelState> {
    data class KeyboardClick(
        val button: KeyboardButton
    ) : PredictionsWithdrawalEnterAmountIntent

    data class PrefilledPercentageSelected(
        val percentage: PrefilledPercentage
    ) : PredictionsWithdrawalEnterAmountIntent

    /**
     * A singleton, since submitting carries no payload of its own.
     */
    data object SubmitTransaction : PredictionsWithdrawalEnterAmountIntent
}
