/*
 * Describes the inputs for a loan checkout in two forms: collateral, which also names a separate
 * account that pays the network fees, and borrow. Each form carries the source account with its
 * balance, an address, the crypto amount and the network fees.
 */
package com.blockchain.lending.presentation.loan.checkout

import com.blockchain.coincore.AccountBalance
import com.blockchain.coincore.CryptoAccount
import com.blockchain.coincore.balance.CryptoAccountWithBalance
import com.blockchain.outcome.getOrNull
import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money
import java.math.BigDecimal

sealed interface LoanCheckoutInput {
    val account: CryptoAccountWithBalance
    val fiatCurrency: Currency
    val cryptoAmount: Money
    /**
     * Converts cryptoAmount with the exchange rate in the loaded balance; if the balance has not
     * loaded or has no rate, it falls back to zero in fiatCurrency.
     */
    val fiatAmount: Money
        get() = account.balance.getOrNull()
            ?.let { balance -> cryptoAmount?.let { balance.exchangeRate?.convert(it) } }
            ?: Money.fromMajor(fiatCurrency, BigDecimal.ZERO)

    data class Collateral(
        override val account: CryptoAccountWithBalance,
        val accountAddress: String,
        override val fiatCurrency: Currency,
        override val cryptoAmount: Money,
        val networkFees: Money,
        val networkFeesAccount: CryptoAccount
    ) : LoanCheckoutInput

    data class Borrow(
        override val account: CryptoAccountWithBalance,
        val accountAddress: String,
        override val fiatCurrency: Currency,
        override val cryptoAmount: Money,
        val networkFees: Money
    ) : LoanCheckoutInput
}
