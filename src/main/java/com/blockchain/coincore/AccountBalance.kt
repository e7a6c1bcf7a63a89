package com.blockchain.coincore

import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money
import java.math.BigDecimal

/**
 * An account's amounts in its own currency, with the rate to the user's fiat currency (null when no
 * price is known).
 */
data class AccountBalance(
    val total: Money,
    val withdrawable: Money,
    val pending: Money,
    val exchangeRate: ExchangeRate?
) {
    val totalFiat: Money?
        get() = exchangeRate?.convert(total)
}

/**
 * Sums balances valued in [currency]: each balance counts with its fiat value, and balances whose
 * rate is not to [currency] are left out.
 */
fun Iterable<AccountBalance>.total(currency: Currency): AccountBalance {
    val priced = filter { it.exchangeRate?.to == currency }
    fun sum(amount: (AccountBalance) -> Money): Money =
        priced.fold(Money.zero(currency)) { acc, balance -> acc + balance.exchangeRate!!.convert(amount(balance)) }
    return AccountBalance(
        total = sum { it.total },
        withdrawable = sum { it.withdrawable },
        pending = sum { it.pending },
        exchangeRate = ExchangeRate(BigDecimal.ONE, currency, currency)
    )
}
