/*
 * Tells the status UI where the funds come from: a fiat payment method with no extra data, or
 * crypto with its currency.
 */
package com.blockchain.centralizedtrading.status

import info.blockchain.balance.Currency

sealed interface CentralizedTradingStatusSourceUi {
    data object FiatPaymentMethod : CentralizedTradingStatusSourceUi
    data class Crypto(val currency: Currency) : CentralizedTradingStatusSourceUi
}
