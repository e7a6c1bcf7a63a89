/*
 * Sealed interface for a trade's funding source: either a crypto account with its balance or a
 * fiat payment method.
 */
package com.blockchain.centralizedtrading.domain

import com.blockchain.coincore.balance.AccountWithBalance
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import info.blockchain.balance.Currency

sealed interface CentralizedTradingSource {
    /**
     * Each variant delegates to its wrapped account or payment method, so callers get a currency
     * without checking the variant.
     */
    fun getCurrency(): Currency

    data class CryptoAccount(
        val accountWithBalance: AccountWithBalance<out com.blockchain.coincore.CryptoAccount>
    ) : CentralizedTradingSource {
        override fun getCurrency(): Currency = accountWithBalance.currency
    }

    data class FiatPaymentMethod(
        val method: PaymentMethod
    ) : CentralizedTradingSource {
        override fun getCurrency(): Currency = method.currency
    }
}
