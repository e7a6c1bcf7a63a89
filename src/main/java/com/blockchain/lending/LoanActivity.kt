/*
 * Models the events in a loan's history as immutable records that share a transaction id and an
 * event date. Events that move funds between two accounts also implement Transaction, adding an
 * amount and an optional fiat value. Each concrete class fixes its own ActivityType in its body,
 * except Repay, which takes the type as a constructor argument and checks it when built.
 */
package com.blockchain.lending

import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money
import java.util.Date

interface LoanActivity {
    val transactionId: String
    val eventDate: Date

    /**
     * Every implementor also carries the transactionId and eventDate required by LoanActivity.
     */
    sealed interface Transaction : LoanActivity {
        val fromAccount: String
        val toAccount: String
        val amount: Money
        /**
         * Nullable, so callers must handle a transaction that has no fiat value.
         */
        val fiatAmount: Money?
    }

    data class MarginCall(
        val id: String,
        override val transactionId: String,
        override val eventDate: Date,
        val currentLtv: Double
    ) : LoanActivity {
        /**
         * Declared in the class body rather than the constructor, so it is left out of equals,
         * hashCode, toString, copy and the componentN functions.
         */
        val type = ActivityType.MARGIN_CALL
    }

    data class Repay(
        val id: String,
        override val transactionId: String,
        override val eventDate: Date,
        override val fromAccount: String,
        override val toAccount: String,
        override val amount: Money,
        override val fiatAmount: Money?,
        val type: ActivityType,
        val loanId: String,
        val interestRepayment: Money,
        val principalRepayment: Money,
        val outstandingPrincipal: Money,
        val earlyRepaymentFee: Money?,
        val loanState: LoanState?
    ) : Transaction {

        /**
         * check throws IllegalStateException when type is anything other than PARTIAL_REPAY or
         * FULL_REPAY, for example BORROW. Because copy also runs the constructor, a copy with a
         * wrong type fails as well.
         */
        init {
            check(type in listOf(ActivityType.PARTIAL_REPAY, ActivityType.FULL_REPAY))
        }

        /**
         * Recomputed from loanState on every read, and false when loanState is null.
         */
        val isLiquidated: Boolean
            get() = loanState == LoanState.LIQUIDATED
    }

    data class Borrow(
        val id: String,
        override val transactionId: String,
        override val eventDate: Date,
        override val fromAccount: String,
        override val toAccount: String,
        override val amount: Money,
        override val fiatAmount: Money?,
        val loanId: String
    ) : Transaction {
        /**
         * Fixed per class, like the other body-level type fields, so it is never taken from input.
         */
        val type = ActivityType.BORROW
    }

    data class Deposit(
        val id: String,
        override val transactionId: String,
        override val eventDate: Date,
        override val fromAccount: String,
        override val toAccount: String,
        override val amount: Money,
        override val fiatAmount: Money?
    ) : Transaction {
        val type = ActivityType.DEPOSIT
    }

    /**
     * Unlike the other Transaction classes, it also records loanCovered and a nullable
     * exchangeRate.
     */
    data class LiquidationDisposal(
        val id: String,
        override val transactionId: String,
        override val eventDate: Date,
        override val fromAccount: String,
        override val toAccount: String,
        override val amount: Money,
        override val fiatAmount: Money?,
        val loanCovered: Money,
        val exchangeRate: ExchangeRate?
    ) : Transaction {
        val type = ActivityType.LIQUIDATION_DISPOSAL
    }

    data class LiquidationReturn(
        val id: String,
        override val transactionId: String,
        override val eventDate: Date,
        override val fromAccount: String,
        override val toAccount: String,
        override val amount: Money,
        override val fiatAmount: Money?
    ) : Transaction {
        val type = ActivityType.LIQUIDATION_RETURN
    }

    data class LiquidationOverfill(
        val id: String,
        override val transactionId: String,
        override val eventDate: Date,
        override val fromAccount: String,
        override val toAccount: String,
        override val amount: Money,
        override val fiatAmount: Money?
    ) : Transaction {
        val type = ActivityType.LIQUIDATION_OVERFILL
    }

    data class Withdraw(
        val id: String,
        override val transactionId: String,
        override val eventDate: Date,
        override val fromAccount: String,
        override val toAccount: String,
        override val amount: Money,
        override val fiatAmount: Money?
    ) : Transaction {
        val type = ActivityType.WITHDRAW
    }
}
