package com.blockchain.fiataction

import info.blockchain.balance.FiatCurrency

/** Starts a fiat deposit or withdrawal; the outcome comes as a [FiatActionEvent] of [FiatActionFlow]. */
interface FiatActionService {
    suspend fun deposit(currency: FiatCurrency?, paymentMethodId: String?)
    suspend fun withdraw(currency: FiatCurrency?, paymentMethodId: String?)
}
