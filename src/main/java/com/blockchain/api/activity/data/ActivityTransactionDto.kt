package com.blockchain.api.activity.data

import kotlinx.serialization.Serializable

/**
 * One entry of the custodial activity feed. [category] names a kind the app may not know, then
 * [fallbackCategory] names a broader one; [createdAt] is ISO-8601.
 */
@Serializable
data class ActivityTransactionDto(
    val id: String,
    val category: String? = null,
    val fallbackCategory: String? = null,
    val state: String,
    val displayCurrencyAmount: ActivityAmountDto,
    val send: ActivityAmountDto? = null,
    val receive: ActivityAmountDto? = null,
    val createdAt: String,
    val isActionNeeded: Boolean = false,
    val details: ActivityTransactionDetailsDto? = null,
    val fromAccount: String? = null,
    val toAccount: String? = null
)

/** A page of the feed, newest first. */
@Serializable
data class ActivityTransactionsResponseDto(
    val transactions: List<ActivityTransactionDto>,
    val hasNext: Boolean = false
)

/** An amount in major units of the currency with the network ticker [symbol]. */
@Serializable
data class ActivityAmountDto(
    val symbol: String,
    val value: String
)

/** The rate of the raw pair [pair] ("BTC-USD") at the time of the transaction. */
@Serializable
data class ActivityPriceDto(
    val pair: String,
    val exchangeRate: String
)

@Serializable
data class ActivityPaymentMethodDto(
    val type: String? = null,
    val id: String? = null,
    val name: String? = null,
    val reference: String? = null
)

@Serializable
data class ActivityRecurringBuyDto(
    val id: String? = null,
    val period: String? = null,
    val nextPayment: String? = null
)
