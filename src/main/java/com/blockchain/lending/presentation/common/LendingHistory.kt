/*
 * Models the entries of a lending activity history as a closed set of record types that share an
 * id and a Calendar date. Entries that carry amounts implement WithDetail, which adds a crypto
 * amount and an optional fiat amount. MarginCall is the one entry without amounts and holds only
 * currentLtv. Because the interfaces are sealed, a `when` over the entries can be exhaustive
 * without an else branch.
 */
package com.blockchain.lending.presentation.common

import com.blockchain.lending.ActivityType
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money
import java.util.Calendar

sealed interface LendingHistory {
    val id: String
    val date: Calendar

    /**
     * Every subtype except MarginCall implements this, so code that needs amounts can match on
     * WithDetail. fiatAmount is nullable, so callers must handle a missing fiat value.
     */
    sealed interface WithDetail : LendingHistory {
        val cryptoAmount: Money
        val fiatAmount: Money?
    }

    data class Repay(
        override val id: String,
        override val date: Calendar,
        override val cryptoAmount: Money,
        override val fiatAmount: Money?,
        val loanId: String,
        val type: ActivityType,
        val interestRepayment: Money,
        val principalRepayment: Money,
        val outstandingPrincipal: Money,
        val earlyRepaymentFee: Money?,
        val isLiquidated: Boolean
    ) : WithDetail {
        /**
         * This is true only for FULL_REPAY, and any other ActivityType counts as not full. Being
         * internal, it is visible only within this module.
         */
        internal val isFull: Boolean
            get() = type == ActivityType.FULL_REPAY
    }

    data class Borrow(
        override val id: String,
        override val date: Calendar,
        override val cryptoAmount: Money,
        override val fiatAmount: Money?,
        val loanId: String
    ) : WithDetail

    data class Deposit(
        override val id: String,
        override val date: Calendar,
        override val cryptoAmount: Money,
        override val fiatAmount: Money?
    ) : WithDetail

    data class Interest(
        override val id: String,
        override val date: Calendar,
        override val cryptoAmount: Money,
        override val fiatAmount: Money?
    ) : WithDetail

    data class Withdraw(
        override val id: String,
        override val date: Calendar,
        override val cryptoAmount: Money,
        override val fiatAmount: Money?
    ) : WithDetail

    /**
     * This implements LendingHistory directly, so matching on WithDetail skips it and it exposes
     * no amounts.
     */
    data class MarginCall(
        override val id: String,
        override val date: Calendar,
        val currentLtv: Double
    ) : LendingHistory

    data class LiquidationOverfill(
        override val id: String,
        override val date: Calendar,
        override val cryptoAmount: Money,
        override val fiatAmount: Money?
    ) : WithDetail

    /**
     * exchangeRate is nullable on its own, apart from fiatAmount, so each must be checked
     * separately.
     */
    data class LiquidationDisposal(
        override val id: String,
        override val date: Calendar,
        override val cryptoAmount: Money,
        override val fiatAmount: Money?,
        val loanCovered: Money,
        val exchangeRate: ExchangeRate?
    ) : WithDetail

    data class LiquidationReturn(
        override val id: String,
        override val date: Calendar,
        override val cryptoAmount: Money,
        override val fiatAmount: Money?
    ) : WithDetail
}
