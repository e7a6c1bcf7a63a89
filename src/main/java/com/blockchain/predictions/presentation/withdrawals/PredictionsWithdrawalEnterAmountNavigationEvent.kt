package com.blockchain.predictions.presentation.withdrawals

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

/** Where the withdrawal's amount screen goes once its transaction ends. */
sealed interface PredictionsWithdrawalEnterAmountNavigationEvent : NavigationEvent {
    /** The withdrawal went through: the flow closes. */
    data object Dismiss : PredictionsWithdrawalEnterAmountNavigationEvent

    /** The withdrawal failed: the screen stays and says so. */
    data object TransactionFailure : PredictionsWithdrawalEnterAmountNavigationEvent
}
