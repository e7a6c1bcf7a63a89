package com.blockchain.predictions.presentation.deposit

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.domain.paymentmethods.model.PaymentMethodType

sealed interface DepositFundsNavEvent : NavigationEvent {
    data object StartKyc : DepositFundsNavEvent

    data class StartTradingDeposit(val origin: TradingDepositOrigin) : DepositFundsNavEvent

    data class StartBcPayDeposit(val paymentMethodType: PaymentMethodType) : DepositFundsNavEvent
}
