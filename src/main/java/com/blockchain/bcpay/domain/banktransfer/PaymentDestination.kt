package com.blockchain.bcpay.domain.banktransfer

import com.blockchain.bcpay.domain.destination.BcPayDestination
import info.blockchain.balance.Currency

/** Where a bank-transfer deposit goes, and the linked bank account that pays it. */
data class PaymentDestination(
    val destination: BcPayDestination,
    val bankAccountId: String,
) {
    fun currency(): Currency = destination.currency

    fun paymentMethodId(): String = bankAccountId
}
