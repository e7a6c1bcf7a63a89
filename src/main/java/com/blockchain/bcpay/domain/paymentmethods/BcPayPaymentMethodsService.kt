package com.blockchain.bcpay.domain.paymentmethods

import info.blockchain.balance.FiatCurrency

/**
 * A null fiatCurrency is the default; the other lookups require one.
 */
interface BcPayPaymentMethodsService {

    suspend fun eligiblePaymentMethods(fiatCurrency: FiatCurrency? = null): Any

    suspend fun availableCards(fiatCurrency: FiatCurrency): Any

    suspend fun availablePaymentMethods(fiatCurrency: FiatCurrency): Any
}
