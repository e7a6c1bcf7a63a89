package com.blockchain.domain.custodialactivity

import com.blockchain.outcome.Outcome
import com.blockchain.utils.fromIso8601ToUtc
import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money
import java.util.Date

/** Custodial activity, a page at a time, newest first (pending items lead the first page). */
interface CustodialActivityService {
    /**
     * The page after [lastActivity] (the first page when null), for one [asset] or all assets when
     * null, narrowed by [search] and [categories] when given.
     */
    suspend fun activities(
        asset: Currency?,
        lastActivity: CustodialActivity?,
        search: String?,
        categories: List<CustodialActivityCategory>?
    ): Outcome<Throwable, CustodialActivityPage>

    suspend fun activity(id: String): Outcome<Throwable, CustodialActivity>
}

data class CustodialActivityPage(
    val items: List<CustodialActivity>,
    val hasNext: Boolean
)

/** One entry of the activity feed; [createdAtIso] is the server's ISO-8601 time, kept as the paging cursor. */
data class CustodialActivity(
    val id: String,
    val category: CustodialActivityCategory,
    val send: Money?,
    val receive: Money?,
    val displayCurrencyAmount: Money,
    val state: CustodialActivityState,
    val createdAtIso: String,
    val actionsRequired: List<CustodialActivityActionRequired>,
    val prices: List<ExchangeRate>,
    val fee: Money?,
    val networkFee: Money?,
    val paymentMethod: CustodialActivityPaymentMethod?,
    val recurringBuy: CustodialActivityRecurringBuy?,
    val address: String?,
    val network: String?,
    val txHash: String?,
    val explorerUrl: String?,
    val fromAccount: String?,
    val toAccount: String?
) {
    val createdAt: Date
        get() = createdAtIso.fromIso8601ToUtc() ?: Date(0)
}

data class CustodialActivityPaymentMethod(
    val type: String?,
    val id: String?,
    val name: String?,
    val reference: String?
)

data class CustodialActivityRecurringBuy(
    val id: String?,
    val period: String?,
    val nextPayment: String?
)

/** Named as the feed's categories, which are matched by name. */
enum class CustodialActivityCategory {
    BUY,
    SELL,
    SWAP,
    CUSTODIAL_MARKET_BUY,
    CUSTODIAL_MARKET_SELL,
    CUSTODIAL_MARKET_SWAP,
    CUSTODIAL_LIMIT_BUY,
    CUSTODIAL_LIMIT_SELL,
    FIAT_DEPOSIT,
    FIAT_WITHDRAWAL,
    DEPOSIT,
    WITHDRAWAL,
    ACTIVE_REWARDS_DEPOSIT,
    ACTIVE_REWARDS_WITHDRAWAL,
    EARN_INTERESTS,
    EARN_DEBIT,
    STAKING_REWARDS_DEPOSIT,
    STAKING_REWARDS_WITHDRAWAL,
    STAKING_INTERESTS,
    PASSIVE_REWARDS_DEPOSIT,
    PASSIVE_REWARDS_WITHDRAWAL,
    SAVING_INTERESTS,
    LENDING_BORROW,
    LENDING_REPAYMENT,
    LENDING_COLLATERAL_DEPOSIT,
    LENDING_COLLATERAL_WITHDRAWAL,
    LENDING_LIQUIDATION_OVERFILL,
    LENDING_LIQUIDATION_RETURN,
    REFUND,
    PROMO,
    INTERNAL
}

enum class CustodialActivityState {
    PENDING,
    COMPLETED,
    FAILED
}

enum class CustodialActivityActionRequired {
    TRAVEL_RULE
}
