package com.blockchain.bcpay.presentation.deposit

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

suspend fun handleDepositNavEvent(
    event: NavigationEvent,
    previewDeposit: (String) -> Unit,
) {
    // Only BcPayDepositNavEvent is accepted. Any other event type throws ClassCastException at
    // this cast.
    val navEvent = event as BcPayDepositNavEvent
    when (navEvent) {
        is BcPayDepositNavEvent.DepositPreview -> previewDeposit(navEvent.paymentMethodType)
    }
}
