/*
 * Pairs a base-asset account with a quote-currency account for trading, along with the fee rate,
 * limits and scales that come with them. The spendable amount of each balance comes from
 * maxSpendable, and the part reserved for fees is the total minus that amount, so both depend on
 * the same feeRate. Balances are Outcome values, so a failed balance read is passed on as a
 * failure instead of a number.
 */
package com.blockchain.advancedtrading

import com.blockchain.coincore.SingleAccount
import com.blockchain.coincore.balance.AccountWithBalance
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.noCoMap
import com.blockchain.outcome.zipOutcomes

import info.blockchain.balance.CurrencyPair
import info.blockchain.balance.Money

import java.math.BigDecimal
import java.math.RoundingMode

data class AdvTradingPairAccounts(
    val assetAccount: AccountWithBalance<SingleAccount>,
    val quoteAccount: AccountWithBalance<SingleAccount>,
    val feeRate: Double,
    val baseMinLimit: Money,
    val baseMaxLimit: Money?,
    val priceFractionScale: Int,
    val amountFractionScale: Int,
) {
    val assetAccountSpendableBalance: Outcome<Exception, Money>
        get() = assetAccount.balance.noCoMap { it.total.maxSpendable(feeRate) }

    val quoteAccountSpendableBalance: Outcome<Exception, Money>
        get() = quoteAccount.balance.noCoMap { it.total.maxSpendable(feeRate) }

    /**
     * Worked example: a total of 101 with feeRate 0.01 gives 100 spendable and 1 reserved for
     * fees.
     */
    val assetAccountBalanceReservedForFees: Outcome<Exception, Money>
        get() = zipOutcomes(
            assetAccount.balance.noCoMap { it.total },
            assetAccountSpendableBalance
        ) { totalBalance, spendableBalance -> totalBalance.minus(spendableBalance) }

    val quoteAccountBalanceReservedForFees: Outcome<Exception, Money>
        get() = zipOutcomes(
            quoteAccount.balance.noCoMap { it.total },
            quoteAccountSpendableBalance
        ) { totalBalance, spendableBalance -> totalBalance.minus(spendableBalance) }

    /**
     * The asset currency is the source of the pair and the quote currency is its destination.
     */
    val currencyPair: CurrencyPair
        get() = CurrencyPair(
            source = assetAccount.currency,
            destination = quoteAccount.currency
        )
}

// Largest amount that, with the fee on top of it, still fits into this balance.
private fun Money.maxSpendable(feeRate: Double): Money {
    val amount = toBigDecimal()
    // Rounds down at the amount's own scale so that the amount plus its fee never exceeds the
    // balance: 1.00 with feeRate 0.005 gives 0.99502…, which becomes 0.99. Building the divisor
    // from the Double's string keeps a rate such as 0.001 exact, not its binary expansion.
    val result = amount.divide(
        BigDecimal((1 + feeRate).toString()),
        amount.scale(),
        RoundingMode.DOWN
    )

    return Money.fromMajor(
        currency = currency,
        value = result
    )
}
