package com.blockchain.fiataction

import com.blockchain.nabu.BlockedReason
import info.blockchain.balance.FiatCurrency

/** What a requested [FiatAction] leads to: its flow with the method to use, or why it cannot start. */
sealed class FiatActionEvent {
    object Kyc : FiatActionEvent()
    data class BlockedForSanctions(val reason: BlockedReason.Sanctions) : FiatActionEvent()
    data class Deposit(val currency: FiatCurrency?, val paymentMethodId: String?) : FiatActionEvent()
    data class Withdraw(val currency: FiatCurrency?, val paymentMethodId: String?) : FiatActionEvent()
    data class Error(val action: FiatAction) : FiatActionEvent()
}
