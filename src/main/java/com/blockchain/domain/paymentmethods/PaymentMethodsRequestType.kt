package com.blockchain.domain.paymentmethods

import info.blockchain.balance.FiatCurrency

/**
 * Which currencies a payment method lookup covers: every trading currency of the user, or one
 * currency (a null currency leaves the choice to the backend).
 */
sealed interface PaymentMethodsRequestType {
    object AllTradingCurrencies : PaymentMethodsRequestType

    data class Currency(val currency: FiatCurrency?) : PaymentMethodsRequestType
}
