/*
 * Holds the optional details of an activity transaction as a kotlinx-serializable value, so each
 * field can be absent from the payload.
 */
package com.blockchain.api.activity.data

import kotlinx.serialization.Serializable

/**
 * With these defaults, missing keys decode to an empty price list or null instead of failing.
 */
@Serializable
data class ActivityTransactionDetailsDto(
    val prices: List<ActivityPriceDto> = emptyList(),
    val fee: ActivityAmountDto? = null,
    val networkFee: ActivityAmountDto? = null,
    val paymentMethod: ActivityPaymentMethodDto? = null,
    val recurringBuy: ActivityRecurringBuyDto? = null,
    val address: String? = null,
    val network: String? = null,
    val networkName: String? = null,
    val txHash: String? = null,
    val explorerUrl: String? = null
)
