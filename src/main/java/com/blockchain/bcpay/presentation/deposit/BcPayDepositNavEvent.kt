package com.blockchain.bcpay.presentation.deposit

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.domain.paymentmethods.model.PaymentMethodType

sealed interface BcPayDepositNavEvent : NavigationEvent {
    data class DepositPreview(val paymentMethodType: PaymentMethodType) : BcPayDepositNavEvent
}
