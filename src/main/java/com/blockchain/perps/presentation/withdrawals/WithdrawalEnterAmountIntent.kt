/*
 * Lists the actions the withdrawal amount screen can send to its model: submitting, keypad
 * presses, choosing a preset percentage and re-initialising with a new config. Each one is an
 * Intent over WithdrawalEnterAmountModelState.
 */
package com.blockchain.perps.presentation.withdrawals

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.perps.presentation.WithdrawalInitConfig
import com.blockchain.perps.presentation.viewmodel.PrefilledPercentage

sealed interface WithdrawalEnterAmountIntent : Intent<WithdrawalEnterAmountModelState> {

    data object SubmitTransaction : WithdrawalEnterAmountIntent

    data class KeyboardClick(val button: KeyboardButton) : WithdrawalEnterAmountIntent

    data class PrefilledPercentageSelected(
        val percentage: PrefilledPercentage
    ) : WithdrawalEnterAmountIntent

    data class InitTransactionWithUpdatedConfig(
        val withdrawalConfig: WithdrawalInitConfig
    ) : WithdrawalEnterAmountIntent {
        // Only re-initialise when the config actually changed
        override fun isValidFor(state: WithdrawalEnterAmountModelState): Boolean {
            // Relies on the config's equals, so sending an equal config again returns false here.
            return state.config != withdrawalConfig
        }
    }
}
