/*
 * Serializable wrapper holding the frequency options under a nextPayments list.
 */
package com.blockchain.api.recurringbuy.data

import kotlinx.serialization.Serializable

@Serializable
data class RecurringBuyFrequencyConfigListDto(
    val nextPayments: List<RecurringBuyFrequencyConfigDto>
)
